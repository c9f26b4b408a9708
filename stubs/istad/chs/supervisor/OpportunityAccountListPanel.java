/*
 * Plain stand-in for the host's Open Accounts: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.supervisor;

import istad.swing.StandIn;

import java.awt.Component;

public class OpportunityAccountListPanel
{
	public static void openFrame(Component cmp)
	{
		StandIn.show("Open Accounts", cmp);
	}
}
