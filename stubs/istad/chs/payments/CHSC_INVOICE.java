/*
 * Working replacement for the host's invoice row (table CHSC_INVOICE).
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import norian.calendar.FromToTimeframe_data;

public class CHSC_INVOICE extends DBObject
{
	static final String[] COLUMNS = { "DBID", "INVOICEID", "INVOICENUMBER", "INVOICEDATE", "BUYSELL", "BSID", "MANUFACTURERID",
			"DISTRIBUTORID", "RELATEDORDER", "MFGORDER", "PROJECT", "PARENTTYPE", "PARENTDBID", "PARENTID", "DUEDATE",
			"TOTALPRICE", "TOTALPRICEOFMATERIAL", "EXPECTEDEARNINGS", "DISPUTED", "DISPUTEDAMOUNT", "DISPUTEDNOTES",
			"REVIEWER", "RESOLVED", "RESOLUTIONNOTES", "CREATEDATE", "CREATEUSERID" };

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
		List<CHSC_INVOICE> list = loadRows(context.getAnyConnection(), CHSC_INVOICE::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_INVOICE WHERE " + strWhere, params);
		for (CHSC_INVOICE invoice : list) invoice.context = context;
		return list;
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

	/**
	 * A sell invoice (BuySell Y) bills the customer of a resell order; any other is a vendor or
	 * commission invoice.
	 */
	public boolean isSell()
	{
		return "Y".equals(getString("BUYSELL"));
	}

	public String getManufacturerID()
	{
		return getString("MANUFACTURERID");
	}

	public String getProject()
	{
		return getString("PROJECT");
	}

	public int getParentType()
	{
		return getInt("PARENTTYPE");
	}

	public String getParentDBID()
	{
		return getString("PARENTDBID");
	}

	public int getParentID()
	{
		return getInt("PARENTID");
	}

	UserContext context;
	List<CHSC_INVOICELINE> vLines = null;

	List<CHSC_INVOICELINE> getLines()
	{
		if (vLines == null)
		{
			try
			{
				vLines = loadRows(context.getAnyConnection(), CHSC_INVOICELINE::new, "SELECT "
						+ selectList(CHSC_INVOICELINE.COLUMNS) + " FROM CHSC_INVOICELINE WHERE DBID = ? AND InvoiceID = ? ORDER BY LineUID",
						getDBID(), getInvoiceID());
			}
			catch (SQLException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return vLines;
	}

	public int getRowCount()
	{
		return getLines().size();
	}

	public CHSC_INVOICELINE getLine(int nRow)
	{
		return getLines().get(nRow);
	}

	/**
	 * What payments paid on this invoice, 0 when none did; bPostedOnly counts posted payments only.
	 */
	public BigDecimal getAmountPaid(Connection conn, boolean bPostedOnly) throws SQLException
	{
		return sumPaid(conn, bPostedOnly, "");
	}

	/**
	 * What payments received in the timeframe (its from and to ends, as the timeframe control
	 * gives them) paid on this invoice.
	 */
	public BigDecimal getAmountPaidDuring(Connection conn, boolean bPostedOnly, String strFrom, String strTo) throws SQLException
	{
		FromToTimeframe_data tf = new FromToTimeframe_data();
		tf.parseFrom(strFrom);
		tf.parseTo(strTo);
		return sumPaidDuring(conn, bPostedOnly, tf);
	}

	/**
	 * The same for a timeframe given whole, as "from:to".
	 */
	public BigDecimal getAmountPaidDuring(Connection conn, boolean bPostedOnly, String strTimeframe) throws SQLException
	{
		FromToTimeframe_data tf = new FromToTimeframe_data();
		tf.parse(strTimeframe);
		return sumPaidDuring(conn, bPostedOnly, tf);
	}

	BigDecimal sumPaidDuring(Connection conn, boolean bPostedOnly, FromToTimeframe_data tf) throws SQLException
	{
		String strTimeframe = tf.getQuery(conn, "p.DateReceived", new java.util.Date());
		return sumPaid(conn, bPostedOnly, strTimeframe.isBlank() ? "" : " AND " + strTimeframe);
	}

	BigDecimal sumPaid(Connection conn, boolean bPostedOnly, String strAnd) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT SUM(l.AmountPaid) FROM CHSC_PAYMENTLINK l, CHSC_PAYMENT p"
				+ " WHERE p.DBID = l.DBID AND p.PaymentID = l.PaymentID AND l.InvoiceDBID = ? AND l.InvoiceID = ?"
				+ (bPostedOnly ? " AND p.Posted = 'Y'" : "") + strAnd))
		{
			ps.setString(1, getDBID());
			ps.setInt(2, getInvoiceID());
			try (ResultSet res = ps.executeQuery())
			{
				BigDecimal bd = res.next() ? res.getBigDecimal(1) : null;
				return bd == null ? BigDecimal.ZERO : bd;
			}
		}
	}

	public UserContext getContext()
	{
		return context;
	}

	public String getMFGOrder()
	{
		return getString("MFGORDER");
	}

	public Date getDueDate()
	{
		return getDate("DUEDATE");
	}

	public BigDecimal getTotalPrice()
	{
		return getBigDecimal("TOTALPRICE");
	}

	/**
	 * What the invoice is expected to bring in: its total from the customer of a sell invoice,
	 * the expected earnings (commission) otherwise.
	 */
	public BigDecimal getExpectedPayment(UserContext context)
	{
		return isSell() ? getTotalPrice() : getExpectedEarnings(context);
	}

	/**
	 * The expected payment less what payments paid (posted ones only with bPostedOnly).
	 */
	public BigDecimal getAmountDue(UserContext context, boolean bPostedOnly) throws SQLException
	{
		BigDecimal bdPaid = getAmountPaid(context.getAnyConnection(), bPostedOnly);
		BigDecimal bdDue = getExpectedPayment(context);
		return bdDue == null ? null : bdPaid == null ? bdDue : bdDue.subtract(bdPaid);
	}

	public String getDisputed()
	{
		return getString("DISPUTED");
	}

	public boolean isDisputed()
	{
		return "Y".equals(getDisputed());
	}

	public void setDisputed(String str)
	{
		setValue("DISPUTED", str);
	}

	/**
	 * Marks the invoice disputed or not, with the user who reviews the dispute.
	 */
	public void setDisputed(UserContext context, String str, String strReviewer)
	{
		setDisputed(str);
		setValue("REVIEWER", strReviewer);
	}

	public BigDecimal getDisputedAmount()
	{
		return getBigDecimal("DISPUTEDAMOUNT");
	}

	public void setDisputedAmount(BigDecimal bd)
	{
		setValue("DISPUTEDAMOUNT", bd);
	}

	public String getDisputedNotes()
	{
		return getString("DISPUTEDNOTES");
	}

	public void setDisputedNotes(String str)
	{
		setValue("DISPUTEDNOTES", str);
	}

	public String getResolved()
	{
		return getString("RESOLVED");
	}

	public boolean isResolved()
	{
		return "Y".equals(getResolved());
	}

	/**
	 * Marks the dispute resolved (Y) or not, with the resolution's notes.
	 */
	public void setResolutionNotes(UserContext context, String strResolved, String strNotes)
	{
		setValue("RESOLVED", strResolved);
		setValue("RESOLUTIONNOTES", strNotes);
	}

	public String getBSID()
	{
		return getString("BSID");
	}

	BigDecimal sumLines(String strType)
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_INVOICELINE line : getLines())
		{
			if (strType.equals(line.getLineType()) && line.getSell() != null) bd = bd.add(line.getSell());
		}
		return bd;
	}

	/** The sell side of the invoice's freight lines. */
	public BigDecimal getTotalFreight()
	{
		return sumLines("FREIGHT");
	}

	/** The invoice's tax lines. */
	public BigDecimal getTotalTax()
	{
		return sumLines("TAX");
	}

	/** The sell side of all of the invoice's lines. */
	public BigDecimal getTotalPriceOfInvoice()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_INVOICELINE line : getLines()) if (line.getSell() != null) bd = bd.add(line.getSell());
		return bd;
	}
}
