/*
 * Plain stand-in for the host's invoice editor (another program's window): a window titled
 * "Invoice Editor" listing what it was asked to open.
 */
package ingen.oasis.interapp.invoices;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.swing.StandIn;

import java.awt.Component;

public class InvoiceEditor
{
	static final InvoiceEditor instance = new InvoiceEditor();

	public static InvoiceEditor getInstance()
	{
		return instance;
	}

	public void editInvoice(Component cmp, UserContext context, CHSC_INVOICE invoice)
	{
		StandIn.show("Invoice Editor", invoice, "Invoice number: " + invoice.getInvoiceNumber());
	}
}
