/*
 * Working replacement for the host's transaction set look-up.
 */
package ingen.oasis.invoices;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class TransactionSet_Factory
{
	static final TransactionSet_Factory instance = new TransactionSet_Factory();

	public static TransactionSet_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The transaction set of the invoice; null without an invoice.
	 */
	public TransactionSet getTransactionSetForInvoice(Object oCache, UserContext context, CHSC_INVOICE invoice) throws Exception
	{
		return invoice == null ? null : new TransactionSet(context, invoice);
	}
}
