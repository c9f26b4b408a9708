/*
 * Working replacement for the host's account look-ups.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_ACCOUNT_Factory
{
	static final CHSC_ACCOUNT_Factory instance = new CHSC_ACCOUNT_Factory();

	public static CHSC_ACCOUNT_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The account with the ID, or null.
	 */
	public CHSC_ACCOUNT getAccountByID(UserContext context, String strAccountID) throws SQLException
	{
		List<CHSC_ACCOUNT> list = DBObject.loadRows(context.getAnyConnection(), CHSC_ACCOUNT::new,
				"SELECT " + DBObject.selectList(CHSC_ACCOUNT.COLUMNS) + " FROM CHSC_ACCOUNT WHERE AccountID = ?", strAccountID);
		return list.isEmpty() ? null : list.get(0);
	}
}
