/*
 * Working replacement for the host's order transaction set look-up. The host pools and locks
 * sets; here each request reads a fresh one and release has nothing to free.
 */
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.sql.SQLException;

public class TransactionSet_Factory
{
	static final TransactionSet_Factory instance = new TransactionSet_Factory();

	public static TransactionSet_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The order's transaction set (oCache, the host's set cache, is not used); null without an
	 * order.
	 */
	public TransactionSet getTransactionSetForPO(Object oCache, UserContext context, CHSC_PO po) throws SQLException
	{
		return po == null ? null : new TransactionSet(context, po);
	}

	/**
	 * Hands a set back after use.
	 */
	public void release(Object oCache, UserContext context, TransactionSet tset)
	{
		if (tset != null) tset.invoices = null;
	}
}
