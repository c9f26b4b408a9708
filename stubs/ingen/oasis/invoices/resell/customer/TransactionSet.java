/*
 * Working replacement for the host's customer-invoice view of a resell order: what was
 * invoiced to the customer and what was received.
 */
package ingen.oasis.invoices.resell.customer;

import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.math.BigDecimal;
import java.sql.SQLException;

public class TransactionSet
{
	ingen.oasis.orders.resell.TransactionSet tsetPO;

	public TransactionSet(ingen.oasis.orders.resell.TransactionSet tsetPO, CHSC_INVOICE invoice)
	{
		this.tsetPO = tsetPO;
	}

	/**
	 * The order's own copy of the invoice (the one with the same key), or the invoice itself.
	 */
	public CHSC_INVOICE translate(CHSC_INVOICE invoice)
	{
		for (CHSC_INVOICE inv : tsetPO.getInvoices())
		{
			if (inv.getDBID().equals(invoice.getDBID()) && inv.getInvoiceID() == invoice.getInvoiceID()) return inv;
		}
		return invoice;
	}

	/**
	 * The sell side of every customer (sell) invoice line of the order.
	 */
	public BigDecimal getTotalCustomerInvoiced(CHSC_PO po)
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_INVOICE inv : tsetPO.getInvoices())
		{
			if (!inv.isSell()) continue;
			for (int n = 0; n < inv.getRowCount(); n++)
			{
				if (inv.getLine(n).getSell() != null) bd = bd.add(inv.getLine(n).getSell());
			}
		}
		return bd;
	}

	/**
	 * What payments paid on the invoice; bPostedOnly counts posted payments only.
	 */
	public BigDecimal getTotalReceived(CHSC_INVOICE invoice, boolean bPostedOnly) throws SQLException
	{
		BigDecimal bd = invoice.getAmountPaid(tsetPO.getContext().getAnyConnection(), bPostedOnly);
		return bd == null ? BigDecimal.ZERO : bd;
	}
}
