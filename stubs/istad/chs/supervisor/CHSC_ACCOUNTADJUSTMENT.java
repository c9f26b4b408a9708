/*
 * Working replacement for the host's account adjustment row (table CHSC_ACCOUNTADJUSTMENT): an
 * amount charged to or credited to a sales account, dated.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.calendar.FromToTimeframe_data;

public class CHSC_ACCOUNTADJUSTMENT extends DBObject
{
	static final String[] COLUMNS = { "ACCOUNTID", "SEQUENCE", "ADJUSTMENTDATE", "TOTALPRICE", "DESCRIPTION", "PONUMBER", "INVOICENUMBER" };

	protected String getTableName()
	{
		return "CHSC_ACCOUNTADJUSTMENT";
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
	 * The adjustments of the account (all accounts when null) dated in the timeframe ("from:to").
	 */
	public static CHSC_ACCOUNTADJUSTMENT[] getRowsForAccountDuringTimeframe(UserContext context, String strAccountID, String strTimeframe) throws SQLException
	{
		FromToTimeframe_data tf = new FromToTimeframe_data();
		tf.parse(strTimeframe);
		String strWhere = tf.getQuery(context.getAnyConnection(), "AdjustmentDate", context.getDBTime());
		if (strWhere.isBlank()) strWhere = "1 = 1";
		Object[] params = {};
		if (strAccountID != null)
		{
			strWhere += " AND AccountID = ?";
			params = new Object[] { strAccountID };
		}
		return loadRows(context.getAnyConnection(), CHSC_ACCOUNTADJUSTMENT::new,
				"SELECT " + selectList(COLUMNS) + " FROM CHSC_ACCOUNTADJUSTMENT WHERE " + strWhere + " ORDER BY AccountID, Sequence", params)
				.toArray(new CHSC_ACCOUNTADJUSTMENT[0]);
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public int getSequence()
	{
		return getInt("SEQUENCE");
	}

	public BigDecimal getTotalPrice()
	{
		return getBigDecimal("TOTALPRICE");
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public String getPONumber()
	{
		return getString("PONUMBER");
	}

	public String getInvoiceNumber()
	{
		return getString("INVOICENUMBER");
	}
}
