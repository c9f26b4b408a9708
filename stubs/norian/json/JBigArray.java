/*
 * Working replacement for the host's large JSON array (used for long result lists): here it is a
 * JArray.
 */
package norian.json;

public class JBigArray extends JArray
{
	public JBigArray()
	{
		super();
	}
}
