/*
 * Working replacement for the host's purchase order row (table CHSC_PO).
 */
package istad.chs.orders;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CHSC_PO extends DBObject
{
	static final String[] COLUMNS = { "DBID", "POID", "PONUMBER", "ACCOUNTNUMBER", "ENTRYDATE", "DISTRIBUTORID", "MANUFACTURERID",
			"CSRUSERID", "CREATETERRITORYID", "TOTALPRICE", "TOTALSELLPRICE", "TOTALMARKUP", "TOTALCOMMISSION", "TOTALEARNINGS",
			"TOTALOVERAGESPLIT", "CREATEDATE", "CREATEUSERID" };

	protected String getTableName()
	{
		return "CHSC_PO";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	public String getAccountNumber()
	{
		return getString("ACCOUNTNUMBER");
	}

	public Date getEntryDate()
	{
		return getDate("ENTRYDATE");
	}

	istad.chs.UserContext context;

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getPOID()
	{
		return getInt("POID");
	}

	public BigDecimal getTotalEarnings()
	{
		return getBigDecimal("TOTALEARNINGS");
	}

	public BigDecimal getTotalMarkup()
	{
		return getBigDecimal("TOTALMARKUP");
	}

	public BigDecimal getTotalOverageSplit()
	{
		return getBigDecimal("TOTALOVERAGESPLIT");
	}

	public BigDecimal getTotalCommission()
	{
		return getBigDecimal("TOTALCOMMISSION");
	}

	/**
	 * The UID of this order's line (table CHSC_POLINE) with that UID, or null when the order has
	 * no such line.
	 */
	public Object getLineByUID(String strLineUID) throws SQLException
	{
		try (PreparedStatement ps = context.getAnyConnection()
				.prepareStatement("SELECT LineUID FROM CHSC_POLINE WHERE DBID = ? AND POID = ? AND LineUID = ?"))
		{
			ps.setString(1, getDBID());
			ps.setInt(2, getPOID());
			ps.setString(3, strLineUID);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getString(1) : null;
			}
		}
	}
}
