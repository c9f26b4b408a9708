/*
 * Plain stand-in for the host's AWI action event: a button's command and the page it came from.
 */
package ingen.oasis.core.awi.event;

public class ActionEvent
{
	final String strCommand;
	final Environment env;

	public ActionEvent(String strCommand, Environment env)
	{
		this.strCommand = strCommand;
		this.env = env;
	}

	public String getActionCommand()
	{
		return strCommand;
	}

	public Environment getEnvironment()
	{
		return env;
	}
}
