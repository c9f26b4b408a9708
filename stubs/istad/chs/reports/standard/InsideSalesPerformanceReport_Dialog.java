/*
 * Plain stand-in for the host's Inside Sales Performance Report: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.reports.standard;

import istad.swing.StandIn;

import java.awt.Component;

public class InsideSalesPerformanceReport_Dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("Inside Sales Performance Report", cmp);
	}
}
