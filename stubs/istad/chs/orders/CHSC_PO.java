/*
 * Working replacement for the host's purchase order row (table CHSC_PO).
 * POType (an integer) says what kind of order it is: 0 (or null) commissioned (the
 * manufacturer bills the customer and pays the agency a commission), 1 consolidation, 2 sell
 * (the agency's order from its customer in a resell), 3 buy (the agency's order to its vendor).
 * The Agency* columns are the agency's share of an order split with other agencies;
 * AgencySalesPercentage is that share in percent (100 when not split).
 */
package istad.chs.orders;

import istad.chs.UserContext;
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
			"TOTALOVERAGESPLIT", "CREATEDATE", "CREATEUSERID", "POTYPE", "AGENCYTOTALPRICE", "AGENCYTOTALCOMMISSION",
			"AGENCYEARNINGS", "AGENCYSALESPERCENTAGE", "AGENCYCOMMISSIONPERCENTAGE", "AGENCYOVERAGEPERCENTAGE", "AGENCYTOTALOVERAGE", "PROJECT" };
	static final int TYPE_COMMISSIONED = 0;
	static final int TYPE_CONSOLIDATION = 1;
	static final int TYPE_SELL = 2;
	static final int TYPE_BUY = 3;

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

	public String getPONumber()
	{
		return getString("PONUMBER");
	}

	public String getDistributorID()
	{
		return getString("DISTRIBUTORID");
	}

	public String getManufacturerID()
	{
		return getString("MANUFACTURERID");
	}

	public String getCSRUserID()
	{
		return getString("CSRUSERID");
	}

	public String getCreateTerritoryID()
	{
		return getString("CREATETERRITORYID");
	}

	public String getCreateUserID()
	{
		return getString("CREATEUSERID");
	}

	public Date getCreateDate()
	{
		return getDate("CREATEDATE");
	}

	public BigDecimal getTotalPrice()
	{
		return getBigDecimal("TOTALPRICE");
	}

	public BigDecimal getTotalSellPrice()
	{
		return getBigDecimal("TOTALSELLPRICE");
	}

	public BigDecimal getAgencyTotalPrice()
	{
		return getBigDecimal("AGENCYTOTALPRICE");
	}

	public BigDecimal getAgencyTotalCommission()
	{
		return getBigDecimal("AGENCYTOTALCOMMISSION");
	}

	public BigDecimal getAgencyEarnings()
	{
		return getBigDecimal("AGENCYEARNINGS");
	}

	public BigDecimal getAgencySalesPercentage()
	{
		return getBigDecimal("AGENCYSALESPERCENTAGE");
	}

	int getPOType()
	{
		return getInt("POTYPE");
	}

	public boolean isCommissioned()
	{
		return getPOType() == TYPE_COMMISSIONED;
	}

	public boolean isConsolidation()
	{
		return getPOType() == TYPE_CONSOLIDATION;
	}

	public boolean isSell()
	{
		return getPOType() == TYPE_SELL;
	}

	public boolean isBuy()
	{
		return getPOType() == TYPE_BUY;
	}

	/**
	 * The sum of the total prices of the invoices raised against this order; zero without any.
	 */
	public BigDecimal getInvoicePrice(UserContext context) throws SQLException
	{
		try (PreparedStatement ps = context.getAnyConnection()
				.prepareStatement("SELECT COALESCE(SUM(TotalPrice), 0) FROM CHSC_INVOICE WHERE ParentType = 2 AND ParentDBID = ? AND ParentID = ?"))
		{
			ps.setString(1, getDBID());
			ps.setInt(2, getPOID());
			try (ResultSet res = ps.executeQuery())
			{
				res.next();
				return res.getBigDecimal(1);
			}
		}
	}

	/**
	 * True when the order's commission is split between accounts (rows in CHSC_POSPLIT).
	 */
	public boolean hasLineAccounts() throws SQLException
	{
		return CHSC_POSPLIT.getAllForPO(context, this).length > 0;
	}

	public BigDecimal getAgencyCommissionPercentage()
	{
		return getBigDecimal("AGENCYCOMMISSIONPERCENTAGE");
	}

	public BigDecimal getAgencyOveragePercentage()
	{
		return getBigDecimal("AGENCYOVERAGEPERCENTAGE");
	}

	public BigDecimal getAgencyTotalOverage()
	{
		return getBigDecimal("AGENCYTOTALOVERAGE");
	}

	public String getProject()
	{
		return getString("PROJECT");
	}
}
