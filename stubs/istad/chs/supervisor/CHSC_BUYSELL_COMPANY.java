/*
 * Working replacement for the host's buy/sell company row (table CHSC_BUYSELL_COMPANY): the
 * overhead taken from resell earnings.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

public class CHSC_BUYSELL_COMPANY extends DBObject
{
	static final String[] COLUMNS = { "BSID", "RESELLOVERHEAD", "OVERHEADFROMGROSSSALE" };

	protected String getTableName()
	{
		return "CHSC_BUYSELL_COMPANY";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	/**
	 * The company with the ID, or null.
	 */
	public static CHSC_BUYSELL_COMPANY getDefaultCompany(UserContext context, String strBSID) throws SQLException
	{
		List<CHSC_BUYSELL_COMPANY> list = loadRows(context.getAnyConnection(), CHSC_BUYSELL_COMPANY::new,
				"SELECT " + selectList(COLUMNS) + " FROM CHSC_BUYSELL_COMPANY WHERE BSID = ?", strBSID);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The overhead percentage. */
	public BigDecimal getResellOverhead()
	{
		return getBigDecimal("RESELLOVERHEAD");
	}

	/** Y when the overhead is taken from the gross margin rather than the amount paid. */
	public String getOverheadFromGrossSale()
	{
		return getString("OVERHEADFROMGROSSSALE");
	}
}
