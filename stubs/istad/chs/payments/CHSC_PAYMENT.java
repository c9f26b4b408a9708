/*
 * Working replacement for the host's payment row (table CHSC_PAYMENT) and its searches.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CHSC_PAYMENT extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "BSID", "BUYSELL", "PAYMENTTYPE", "CHECKNUMBER", "CHECKAMOUNT",
			"CHECKDATE", "DATERECEIVED", "MANUFACTURERID", "DISTRIBUTORID", "BATCHDBID", "BATCHID", "INVOICESTARTDATE",
			"INVOICEENDDATE", "POSTED", "POSTEDDATE", "NOTES", "CREATETERRITORYID", "CREATEDATE", "CREATEUSERID",
			"UPDATEDATE", "UPDATEUSERID" };
	static final String SELECT = "SELECT " + selectList(COLUMNS) + " FROM CHSC_PAYMENT ";

	protected String getTableName()
	{
		return "CHSC_PAYMENT";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	static CHSC_PAYMENT[] load(UserContext context, String strWhere, Object... params) throws SQLException
	{
		return loadRows(context.getAnyConnection(), CHSC_PAYMENT::new, SELECT + strWhere, params).toArray(new CHSC_PAYMENT[0]);
	}

	/**
	 * Payments created since midnight nDays ago, newest first; bMeOnly keeps the user's own.
	 */
	public static CHSC_PAYMENT[] getForDays(UserContext context, int nDays, boolean bMeOnly) throws SQLException
	{
		if (bMeOnly) return load(context, "WHERE CreateDate > ? AND CreateUserID = ? ORDER BY CreateDate desc", daysBack(nDays), UserLogin.getUserID(null));
		return load(context, "WHERE CreateDate > ? ORDER BY CreateDate desc", daysBack(nDays));
	}

	public static CHSC_PAYMENT[] getUnposted(UserContext context) throws SQLException
	{
		return load(context, "WHERE (Posted IS NULL OR Posted <> 'Y') ORDER BY UpdateDate desc");
	}

	/**
	 * Blank criteria are left out; the check number is a LIKE pattern and the dates bound
	 * the creation date, both inclusive.
	 */
	public static CHSC_PAYMENT[] getMatchingPayments(UserContext context, String strCheckNumber, String strManufacturerID,
			Date dateStart, Date dateEnd) throws SQLException
	{
		String strWhere = "WHERE 1 = 1";
		List<Object> params = new ArrayList<>();
		if (strCheckNumber != null && !strCheckNumber.isBlank())
		{
			strWhere += " AND CheckNumber LIKE ?";
			params.add(strCheckNumber);
		}
		if (strManufacturerID != null && !strManufacturerID.isBlank())
		{
			strWhere += " AND ManufacturerID = ?";
			params.add(strManufacturerID);
		}
		if (dateStart != null)
		{
			strWhere += " AND CreateDate >= ?";
			params.add(dateStart);
		}
		if (dateEnd != null)
		{
			strWhere += " AND CreateDate <= ?";
			params.add(dateEnd);
		}
		return load(context, strWhere + " ORDER BY UpdateDate desc, CheckNumber", params.toArray());
	}
}
