/*
 * Plain stand-in for the host's Manufacturer Days to Paid: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.reports.standard;

import istad.swing.StandIn;

import java.awt.Component;

public class ManufacturerDaysToPaid_dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("Manufacturer Days to Paid", cmp);
	}
}
