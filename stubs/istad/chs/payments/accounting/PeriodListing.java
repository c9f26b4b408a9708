/*
 * Plain stand-in for the host's Accounting Period Listing: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.payments.accounting;

import istad.swing.StandIn;

import java.awt.Component;

public class PeriodListing
{
	public static void activate(Component cmp)
	{
		StandIn.show("Accounting Period Listing", cmp);
	}
}
