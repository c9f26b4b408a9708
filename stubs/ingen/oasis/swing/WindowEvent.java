/*
 * Plain stand-in for the host's window event: a window telling others that it did something
 * (a command) with a row.
 */
package ingen.oasis.swing;

import istad.sql.DBObject;

import java.util.EventObject;

public class WindowEvent extends EventObject
{
	DBObject dbo;
	String strCommand;

	public WindowEvent(Object source, DBObject dbo, String strCommand)
	{
		super(source);
		this.dbo = dbo;
		this.strCommand = strCommand;
	}
}
