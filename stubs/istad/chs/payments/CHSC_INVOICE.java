/*
 * Working replacement for the host's invoice row (table CHSC_INVOICE).
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CHSC_INVOICE extends DBObject
{
	static final String[] COLUMNS = { "DBID", "INVOICEID", "INVOICENUMBER", "INVOICEDATE", "BUYSELL", "BSID", "MANUFACTURERID",
			"DISTRIBUTORID", "RELATEDORDER", "MFGORDER", "PROJECT", "PARENTTYPE", "PARENTDBID", "PARENTID", "DUEDATE",
			"TOTALPRICE", "TOTALPRICEOFMATERIAL", "EXPECTEDEARNINGS", "DISPUTED", "DISPUTEDAMOUNT", "DISPUTEDNOTES",
			"CREATEDATE", "CREATEUSERID" };

	protected String getTableName()
	{
		return "CHSC_INVOICE";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getInvoiceID()
	{
		return getInt("INVOICEID");
	}

	static List<CHSC_INVOICE> find(UserContext context, String strWhere, Object... params) throws SQLException
	{
		return loadRows(context.getAnyConnection(), CHSC_INVOICE::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_INVOICE WHERE " + strWhere, params);
	}

	public String getInvoiceNumber()
	{
		return getString("INVOICENUMBER");
	}

	public String getRelatedOrder()
	{
		return getString("RELATEDORDER");
	}

	public String getDistributorID()
	{
		return getString("DISTRIBUTORID");
	}

	public Date getInvoiceDate()
	{
		return getDate("INVOICEDATE");
	}

	public BigDecimal getTotalPriceOfMaterial()
	{
		return getBigDecimal("TOTALPRICEOFMATERIAL");
	}

	/**
	 * The commission the manufacturer is expected to pay on this invoice.
	 */
	public BigDecimal getExpectedEarnings(UserContext context)
	{
		return getBigDecimal("EXPECTEDEARNINGS");
	}

	/**
	 * The order the invoice was raised against (its parent), or null.
	 */
	public CHSC_PO getPO(UserContext context) throws SQLException
	{
		return CHSC_PO_Factory.getInstance().getPO(context, getString("PARENTDBID"), getInt("PARENTID"));
	}
}
