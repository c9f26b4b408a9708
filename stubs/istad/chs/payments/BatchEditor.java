/*
 * Plain stand-in for the host's Batch Editor (new batch): another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.payments;

import istad.swing.StandIn;

import java.awt.Component;

public class BatchEditor
{
	public static void newBatch(Component cmp)
	{
		StandIn.show("Batch Editor (new batch)", cmp);
	}
}
