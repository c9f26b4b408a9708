/*
 * Plain stand-in for the host's help viewer: a window titled Help naming the topic asked for.
 */
package istad.chs;

import istad.swing.StandIn;

import java.awt.Component;

public class Help
{
	public static void showHelp(Component cmp, String strTopic)
	{
		StandIn.show("Help", strTopic);
	}
}
