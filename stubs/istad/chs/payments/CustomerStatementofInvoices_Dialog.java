/*
 * Plain stand-in for the host's Customer Statement of Invoices: another program's subsystem, shown as a
 * window titled with what it stands for.
 */
package istad.chs.payments;

import istad.swing.StandIn;

import java.awt.Component;

public class CustomerStatementofInvoices_Dialog
{
	public static void activate(Component cmp)
	{
		StandIn.show("Customer Statement of Invoices", cmp);
	}
}
