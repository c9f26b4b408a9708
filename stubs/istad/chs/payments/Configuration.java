/*
 * Plain stand-in for the host's Payments Configuration: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.payments;

import istad.swing.StandIn;

import java.awt.Component;

public class Configuration
{
	public static void activate(Component cmp)
	{
		StandIn.show("Payments Configuration", cmp);
	}
}
