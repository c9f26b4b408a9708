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

	static CHSC_BATCH[] load(UserContext context, String strWhere, Object... params) throws SQLException
	{
		return loadRows(context.getAnyConnection(), CHSC_BATCH::new, SELECT + strWhere, params).toArray(new CHSC_BATCH[0]);
	}

	/**
	 * The batch with the key, or null.
	 */
	public static CHSC_BATCH getBatch(UserContext context, String strDBID, int nBatchID) throws SQLException
	{
		CHSC_BATCH[] batches = load(context, "WHERE DBID = ? AND BatchID = ?", strDBID, nBatchID);
		return batches.length == 0 ? null : batches[0];
	}

	public static CHSC_BATCH[] getUnposted(UserContext context) throws SQLException
	{
		return load(context, "WHERE (Posted IS NULL OR Posted <> 'Y') ORDER BY CreateDate desc");
	}

	public int getBatchID()
	{
		return getInt("BATCHID");
	}

	public String getBatchCode()
	{
		return getString("BATCHCODE");
	}

	/**
	 * Batches created since midnight nDays ago, newest first; bMeOnly keeps the user's own.
	 */
	public static CHSC_BATCH[] getForDays(UserContext context, int nDays, boolean bMeOnly) throws SQLException
	{
		String strWhere = "WHERE CreateDate > ?" + (bMeOnly ? " AND CreateUserID = ?" : "") + " ORDER BY CreateDate desc";
		Object[] params = bMeOnly ? new Object[] { daysBack(nDays), UserLogin.getUserID(null) } : new Object[] { daysBack(nDays) };
		return load(context, strWhere, params);
	}
}
