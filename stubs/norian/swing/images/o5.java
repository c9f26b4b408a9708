/*
 * Plain stand-in for the host's "o5" icon set: the art is absent, so each icon is a blank
 * placeholder.
 */
package norian.swing.images;

public class o5
{
	public static javax.swing.Icon getIcon(int nSize, String strName)
	{
		return Icon.getIcon(nSize, strName);
	}
}
