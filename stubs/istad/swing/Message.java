/*
 * Plain stand-in for the host's message box: a window, not modal, titled with the title and
 * showing the text or the error.
 */
package istad.swing;

import java.awt.Component;

public class Message
{
	public static void msg(Component cmp, String strTitle, String strText)
	{
		StandIn.show(strTitle, strText);
	}

	public static void msg(Component cmp, String strTitle, Exception e)
	{
		StandIn.show(strTitle, e.toString());
	}
}
