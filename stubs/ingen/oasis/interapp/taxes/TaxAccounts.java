/*
 * Working replacement for the host's payee (tax) accounts, read from the accounts table
 * CHSC_ACCOUNT.
 */
package ingen.oasis.interapp.taxes;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.sql.SQLException;

public class TaxAccounts
{
	public static TaxAccounts getInstance(UserContext context)
	{
		return new TaxAccounts();
	}

	/**
	 * The account with the ID, or null.
	 */
	public TaxAccount getByAccountID(UserContext context, String strAccountID) throws SQLException
	{
		CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strAccountID);
		return acct == null ? null : new TaxAccount(acct.getAccountID(), acct.getDescription());
	}
}
