/*
 * Plain stand-in for the host's Commissions for Account: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.reports.standard;

import istad.swing.StandIn;

import java.awt.Component;

public class CommissionsForAccount_Dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("Commissions for Account", cmp);
	}
}
