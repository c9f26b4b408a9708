/*
 * Working replacement for the host's resell order transaction set: an order and the invoices
 * raised against it.
 */
package ingen.oasis.orders.resell;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.sql.SQLException;

public class TransactionSet
{
	UserContext context;
	CHSC_PO po;
	CHSC_INVOICE[] invoices;

	/**
	 * bLock is taken for the order's lock flag; the stand-in locks nothing.
	 */
	public TransactionSet(UserContext context, CHSC_PO po, boolean bLock) throws SQLException
	{
		this.context = context;
		this.po = po;
		this.invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());
	}

	public UserContext getContext()
	{
		return context;
	}

	public CHSC_INVOICE[] getInvoices()
	{
		return invoices;
	}
}
