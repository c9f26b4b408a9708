/*
 * Plain stand-in for the host's Aged Invoices: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.reports.standard;

import istad.swing.StandIn;

import java.awt.Component;

public class AgedInvoices_Dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("Aged Invoices", cmp);
	}
}
