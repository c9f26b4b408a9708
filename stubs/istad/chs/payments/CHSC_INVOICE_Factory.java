/*
 * Working replacement for the host's invoice look-ups.
 */
package istad.chs.payments;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class CHSC_INVOICE_Factory
{
	static final CHSC_INVOICE_Factory instance = new CHSC_INVOICE_Factory();

	public static CHSC_INVOICE_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The invoice with the key, or null.
	 */
	public CHSC_INVOICE getInvoice(UserContext context, String strDBID, int nInvoiceID) throws SQLException
	{
		List<CHSC_INVOICE> list = CHSC_INVOICE.find(context, "DBID = ? AND InvoiceID = ?", strDBID, nInvoiceID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The invoices raised against one parent (an order), in invoice order.
	 */
	public CHSC_INVOICE[] getMatchingInvoices(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException
	{
		return CHSC_INVOICE.find(context, "ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY InvoiceID", nParentType, strParentDBID, nParentID)
				.toArray(new CHSC_INVOICE[0]);
	}
}
