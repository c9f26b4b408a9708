/*
 * Working replacement for the host's payment batch row (table CHSC_BATCH) and its searches.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_BATCH extends DBObject
{
	static final String[] COLUMNS = { "DBID", "BATCHID", "BATCHCODE", "POSTED", "CREATEDATE", "CREATEUSERID", "UPDATEDATE", "UPDATEUSERID" };
	static final String SELECT = "SELECT " + selectList(COLUMNS) + " FROM CHSC_BATCH ";

	protected String getTableName()
	{
		return "CHSC_BATCH";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	/**
	 * Batches created since midnight nDays ago, newest first; bMeOnly keeps the user's own.
	 */
	public static CHSC_BATCH[] getForDays(UserContext context, int nDays, boolean bMeOnly) throws SQLException
	{
		String strWhere = "WHERE CreateDate > ?" + (bMeOnly ? " AND CreateUserID = ?" : "") + " ORDER BY CreateDate desc";
		Object[] params = bMeOnly ? new Object[] { daysBack(nDays), UserLogin.getUserID(null) } : new Object[] { daysBack(nDays) };
		return loadRows(context.getAnyConnection(), CHSC_BATCH::new, SELECT + strWhere, params).toArray(new CHSC_BATCH[0]);
	}
}
