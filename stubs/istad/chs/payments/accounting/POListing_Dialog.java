/*
 * Plain stand-in for the host's PO Listing by Accounting Period: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.payments.accounting;

import istad.swing.StandIn;

import java.awt.Component;

public class POListing_Dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("PO Listing by Accounting Period", cmp);
	}
}
