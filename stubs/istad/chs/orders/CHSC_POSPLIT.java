/*
 * Working replacement for the host's order split row (table CHSC_POSPLIT): the share of an
 * order's commission that each account earns.
 */
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CHSC_POSPLIT extends DBObject
{
	static final String[] COLUMNS = { "DBID", "POID", "ACCOUNTID", "PERCENTOFCOMMISSION" };

	protected String getTableName()
	{
		return "CHSC_POSPLIT";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
	}

	/**
	 * The order's splits in account order; none without an order.
	 */
	public static CHSC_POSPLIT[] getAllForPO(UserContext context, CHSC_PO po) throws SQLException
	{
		if (po == null) return new CHSC_POSPLIT[0];
		return loadRows(context.getAnyConnection(), CHSC_POSPLIT::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_POSPLIT WHERE DBID = ? AND POID = ? ORDER BY AccountID", po.getDBID(), po.getPOID()).toArray(new CHSC_POSPLIT[0]);
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public BigDecimal getPercentOfCommission()
	{
		return getBigDecimal("PERCENTOFCOMMISSION");
	}
}
