/*
 * Working replacement for the host's order transaction set: an order (CHSC_PO) and the invoices
 * raised against it, with what payments paid on them.
 */
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;

public class TransactionSet
{
	UserContext context;
	CHSC_PO po;
	CHSC_INVOICE[] invoices;

	TransactionSet(UserContext context, CHSC_PO po) throws SQLException
	{
		this.context = context;
		this.po = po;
		this.invoices = getInvoices(po);
	}

	CHSC_INVOICE[] getInvoices(CHSC_PO order) throws SQLException
	{
		if (invoices != null && order.getDBID().equals(po.getDBID()) && order.getPOID() == po.getPOID()) return invoices;
		return CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, order.getDBID(), order.getPOID());
	}

	/**
	 * What payments paid on the order's invoices of its own side: the customer (sell) invoices
	 * of a sell order, the other invoices of any other order. bPostedOnly counts posted payments
	 * only. Zero without payments.
	 */
	public BigDecimal getTotalReceived(CHSC_PO order, boolean bPostedOnly) throws SQLException
	{
		BigDecimal bdTotal = BigDecimal.ZERO;
		for (CHSC_INVOICE inv : getInvoices(order))
		{
			if (inv.isSell() != order.isSell()) continue;
			BigDecimal bdPaid = inv.getAmountPaid(context.getAnyConnection(), bPostedOnly);
			if (bdPaid != null) bdTotal = bdTotal.add(bdPaid);
		}
		return bdTotal;
	}
}
