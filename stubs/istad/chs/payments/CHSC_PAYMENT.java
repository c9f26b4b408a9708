/*
 * Working replacement for the host's payment row (table CHSC_PAYMENT) and its searches.
 */
package istad.chs.payments;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norian.sql.query.Sequence;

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

	UserContext context;
	List<CHSC_PAYMENTLINK> vLinks = null;
	List<CHSC_PAYMENT_DEDUCTION> vDeductions = null;
	/** Lines dropped by a rescan; they are deleted when the payment is saved. */
	List<CHSC_PAYMENTLINK> vRemoved = new ArrayList<>();
	List<ChangeListener> listeners = new ArrayList<>();

	public CHSC_PAYMENT()
	{
	}

	/**
	 * A new manufacturer's payment: a commission check (BuySell N) or a vendor payment (V).
	 */
	public CHSC_PAYMENT(UserContext context, CHSC_MANUFACTURERS mfg, boolean bCommissioned) throws SQLException
	{
		this(context, bCommissioned ? "N" : "V");
		setValue("MANUFACTURERID", mfg.getManufacturerID());
	}

	/**
	 * A new customer payment (BuySell Y) of a resell order.
	 */
	public CHSC_PAYMENT(UserContext context, CHSC_DISTRIBUTORS dist) throws SQLException
	{
		this(context, "Y");
		setValue("DISTRIBUTORID", dist.getDistributorID());
	}

	CHSC_PAYMENT(UserContext context, String strBuySell) throws SQLException
	{
		this.context = context;
		setValue("DBID", DBLogin.getDBID());
		setValue("PAYMENTID", new Sequence(context.getAnyConnection(), "CHSC_PAYMENT", "CHSC_SQL_SEQUENCE").getNextValue(true));
		setValue("BUYSELL", strBuySell);
		setValue("DATERECEIVED", context.getDBTime());
		setValue("CREATEDATE", context.getDBTime());
		setValue("CREATEUSERID", context.getUserID());
		setValue("UPDATEDATE", context.getDBTime());
		setValue("UPDATEUSERID", context.getUserID());
		vLinks = new ArrayList<>();
		vDeductions = new ArrayList<>();
	}

	public static CHSC_PAYMENT getPayment(UserContext context, String strDBID, int nPaymentID) throws SQLException
	{
		CHSC_PAYMENT[] payments = load(context, "WHERE DBID = ? AND PaymentID = ?", strDBID, nPaymentID);
		return payments.length == 0 ? null : payments[0];
	}

	/**
	 * The payments with a line on the invoice.
	 */
	public static CHSC_PAYMENT[] getPaymentsWithInvoice(UserContext context, String strInvoiceDBID, int nInvoiceID) throws SQLException
	{
		return load(context, "WHERE EXISTS (SELECT 1 FROM CHSC_PAYMENTLINK l WHERE l.DBID = CHSC_PAYMENT.DBID AND l.PaymentID = CHSC_PAYMENT.PaymentID"
				+ " AND l.InvoiceDBID = ? AND l.InvoiceID = ?) ORDER BY CreateDate desc", strInvoiceDBID, nInvoiceID);
	}

	/**
	 * The payments whose keys (DBID, PaymentID) the query selects.
	 */
	public static CHSC_PAYMENT[] loadObjectsFromIDs(UserContext context, String strQuery) throws SQLException
	{
		return load(context, "WHERE (DBID, PaymentID) IN (" + strQuery + ") ORDER BY UpdateDate desc");
	}

	/**
	 * Posted payments of the same manufacturer (customer for a customer payment) whose check
	 * amount is more than their lines paid: money that can be forwarded. The third argument is
	 * not used here.
	 */
	public static CHSC_PAYMENT[] getPostedWithDifference(UserContext context, CHSC_PAYMENT payment, Object oUnused) throws SQLException
	{
		String strCompany = payment.isSell() ? "DistributorID" : "ManufacturerID";
		return load(context, "WHERE Posted = 'Y' AND " + strCompany + " = ? AND CheckAmount > COALESCE((SELECT SUM(l.AmountPaid) FROM CHSC_PAYMENTLINK l"
				+ " WHERE l.DBID = CHSC_PAYMENT.DBID AND l.PaymentID = CHSC_PAYMENT.PaymentID), 0) ORDER BY CheckDate", payment.isSell() ? payment.getDistributorID() : payment.getManufacturerID());
	}

	static CHSC_PAYMENT[] load(UserContext context, String strWhere, Object... params) throws SQLException
	{
		CHSC_PAYMENT[] payments = loadRows(context.getAnyConnection(), CHSC_PAYMENT::new, SELECT + strWhere, params).toArray(new CHSC_PAYMENT[0]);
		for (CHSC_PAYMENT p : payments) p.context = context;
		return payments;
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getPaymentID()
	{
		return getInt("PAYMENTID");
	}

	public String getManufacturerID()
	{
		return getString("MANUFACTURERID");
	}

	public String getCheckNumber()
	{
		return getString("CHECKNUMBER");
	}

	public void setCheckNumber(String str)
	{
		setValue("CHECKNUMBER", str);
	}

	public BigDecimal getCheckAmount()
	{
		return getBigDecimal("CHECKAMOUNT");
	}

	public void setCheckAmount(BigDecimal bd)
	{
		setValue("CHECKAMOUNT", bd);
	}

	public Date getCheckDate()
	{
		return getDate("CHECKDATE");
	}

	public void setCheckDate(Date date)
	{
		setValue("CHECKDATE", date);
	}

	public String getBatchDBID()
	{
		return getString("BATCHDBID");
	}

	public int getBatchID()
	{
		return getInt("BATCHID");
	}

	public int getRowCount() throws SQLException
	{
		return getLines().size();
	}

	public boolean isEqual(CHSC_PAYMENT pmt)
	{
		return pmt != null && getDBID().equals(pmt.getDBID()) && getPaymentID() == pmt.getPaymentID();
	}

	/** A customer payment of a resell order. */
	public boolean isSell()
	{
		return "Y".equals(getString("BUYSELL"));
	}

	public boolean isVendorPayment()
	{
		return "V".equals(getString("BUYSELL"));
	}

	/** A manufacturer's commission check: neither a customer nor a vendor payment. */
	public boolean isCommissioned()
	{
		return !isSell() && !isVendorPayment();
	}

	public String getDistributorID()
	{
		return getString("DISTRIBUTORID");
	}

	public String getPaymentType()
	{
		return getString("PAYMENTTYPE");
	}

	public void setPaymentType(String str)
	{
		setValue("PAYMENTTYPE", str);
	}

	public Date getDateReceived()
	{
		return getDate("DATERECEIVED");
	}

	public void setDateReceived(Date date)
	{
		setValue("DATERECEIVED", date);
	}

	public Date getInvoiceStartDate()
	{
		return getDate("INVOICESTARTDATE");
	}

	public void setInvoiceStartDate(Date date)
	{
		setValue("INVOICESTARTDATE", date);
	}

	public Date getInvoiceEndDate()
	{
		return getDate("INVOICEENDDATE");
	}

	public void setInvoiceEndDate(Date date)
	{
		setValue("INVOICEENDDATE", date);
	}

	public String getNotes()
	{
		return getString("NOTES");
	}

	public void setNotes(String str)
	{
		setValue("NOTES", str);
	}

	public void setPosted(String str)
	{
		setValue("POSTED", str);
	}

	public Date getPostedDate()
	{
		return getDate("POSTEDDATE");
	}

	public String getCreateTerritoryID()
	{
		return getString("CREATETERRITORYID");
	}

	public void setBatchID(int n)
	{
		setValue("BATCHID", n);
	}

	/** True when the new value differs from the old; null differs from any value. */
	public boolean isChange(String strOld, String strNew)
	{
		return !java.util.Objects.equals(strOld, strNew);
	}

	public boolean isChange(BigDecimal bdOld, BigDecimal bdNew)
	{
		return bdOld == null ? bdNew != null : bdNew == null || bdOld.compareTo(bdNew) != 0;
	}

	public boolean isChange(int nOld, int nNew)
	{
		return nOld != nNew;
	}

	public boolean isChange(Date dateOld, Date dateNew)
	{
		return !java.util.Objects.equals(dateOld == null ? null : dateOld.getTime(), dateNew == null ? null : dateNew.getTime());
	}

	/**
	 * What the lines pay in all, a line without an amount counting as 0; null without any line.
	 */
	public BigDecimal getTotalCommission() throws SQLException
	{
		BigDecimal bd = null;
		for (CHSC_PAYMENTLINK link : getLines()) bd = istad.math.BDMath.add(bd, istad.math.Constants.bd0, link.getAmountPaid());
		return bd;
	}

	/**
	 * Sets the amount paid (column 0) of a line.
	 */
	public void setValueAt(BigDecimal bd, int nRow, int nColumn) throws SQLException
	{
		if (nColumn == 0) getLine(nRow).setAmountPaid(bd);
	}

	/**
	 * Adds a line for each invoice of the payment's company and kind not yet on it, within the
	 * payment's invoice dates when set; invoices already closed (paid in full) only with
	 * bShowClosed. The third flag is not used here.
	 */
	public void scanForNewInoices(UserContext context, boolean bShowClosed, boolean bUnused) throws SQLException
	{
		for (CHSC_INVOICE invoice : getCompanyInvoices(context))
		{
			if (bShowClosed || !isClosed(context, invoice)) getLink(invoice);
		}
	}

	/**
	 * Drops the lines with nothing paid whose invoices are now closed, and adds the company's
	 * open invoices not yet on the payment.
	 */
	public void scanForUnpaidInvoices(UserContext context) throws SQLException
	{
		for (CHSC_PAYMENTLINK link : new ArrayList<>(getLines()))
		{
			boolean bNothingPaid = link.getAmountPaid() == null || link.getAmountPaid().signum() == 0;
			if (bNothingPaid && link.getInvoice(context) != null && isClosed(context, link.getInvoice(context)))
			{
				vLinks.remove(link);
				if (!link.isNew()) vRemoved.add(link);
			}
		}
		scanForNewInoices(context, false, false);
	}

	/** An invoice is closed when a payment line closed it. */
	static boolean isClosed(UserContext context, CHSC_INVOICE invoice) throws SQLException
	{
		try (java.sql.PreparedStatement ps = context.getAnyConnection()
				.prepareStatement("SELECT COUNT(*) FROM CHSC_PAYMENTLINK WHERE InvoiceDBID = ? AND InvoiceID = ? AND CloseInvoice = 'Y'"))
		{
			ps.setString(1, invoice.getDBID());
			ps.setInt(2, invoice.getInvoiceID());
			try (java.sql.ResultSet res = ps.executeQuery())
			{
				return res.next() && res.getInt(1) > 0;
			}
		}
	}

	/** The invoices of the payment's manufacturer (customer for a customer payment) of its kind. */
	List<CHSC_INVOICE> getCompanyInvoices(UserContext context) throws SQLException
	{
		String strWhere = isSell() ? "DistributorID = ? AND BuySell = 'Y'" : isVendorPayment() ? "ManufacturerID = ? AND BuySell = 'V'"
				: "ManufacturerID = ? AND (BuySell IS NULL OR BuySell NOT IN ('Y', 'V'))";
		List<Object> params = new ArrayList<>();
		params.add(isSell() ? getDistributorID() : getManufacturerID());
		if (getInvoiceStartDate() != null)
		{
			strWhere += " AND InvoiceDate >= ?";
			params.add(getInvoiceStartDate());
		}
		if (getInvoiceEndDate() != null)
		{
			strWhere += " AND InvoiceDate <= ?";
			params.add(getInvoiceEndDate());
		}
		return CHSC_INVOICE.find(context, strWhere + " ORDER BY DBID, InvoiceID", params.toArray());
	}

	public boolean isPosted()
	{
		return "Y".equals(getString("POSTED"));
	}

	/**
	 * The payment's invoice lines, read once from CHSC_PAYMENTLINK in invoice order.
	 */
	public List<CHSC_PAYMENTLINK> getLines() throws SQLException
	{
		if (vLinks == null)
		{
			vLinks = loadRows(context.getAnyConnection(), CHSC_PAYMENTLINK::new, "SELECT " + selectList(CHSC_PAYMENTLINK.COLUMNS)
					+ " FROM CHSC_PAYMENTLINK WHERE DBID = ? AND PaymentID = ? ORDER BY InvoiceDBID, InvoiceID", getDBID(), getPaymentID());
			for (CHSC_PAYMENTLINK link : vLinks) link.payment = this;
		}
		return vLinks;
	}

	/** The line of the row, or null for a row it doesn't hold. */
	public CHSC_PAYMENTLINK getLine(int nRow) throws SQLException
	{
		return nRow >= 0 && nRow < getLines().size() ? getLines().get(nRow) : null;
	}

	/**
	 * The row of the line whose invoice has the number, or -1.
	 */
	public int getRow(String strInvoiceNumber) throws SQLException
	{
		for (int n = 0; n < getLines().size(); n++)
		{
			CHSC_INVOICE invoice = getLine(n).getInvoice(context);
			if (invoice != null && strInvoiceNumber != null && strInvoiceNumber.trim().equals(invoice.getInvoiceNumber())) return n;
		}
		return -1;
	}

	/**
	 * The invoice of this payment's lines that has the number, or null.
	 */
	public CHSC_INVOICE getInvoice(String strInvoiceNumber) throws SQLException
	{
		int nRow = getRow(strInvoiceNumber);
		return nRow < 0 ? null : getLine(nRow).getInvoice(context);
	}

	/**
	 * The line of the invoice; a line is added when the payment has none for it.
	 */
	public CHSC_PAYMENTLINK getLink(CHSC_INVOICE invoice) throws SQLException
	{
		for (CHSC_PAYMENTLINK link : getLines())
		{
			if (link.getInvoiceDBID().equals(invoice.getDBID()) && link.getInvoiceID() == invoice.getInvoiceID()) return link;
		}
		CHSC_PAYMENTLINK link = new CHSC_PAYMENTLINK(this, invoice);
		vLinks.add(link);
		return link;
	}

	/**
	 * The payment's deductions, read once from CHSC_PAYMENT_DEDUCTION in sequence order.
	 */
	public List<CHSC_PAYMENT_DEDUCTION> getDeductions() throws SQLException
	{
		if (vDeductions == null)
		{
			vDeductions = loadRows(context.getAnyConnection(), CHSC_PAYMENT_DEDUCTION::new, "SELECT " + selectList(CHSC_PAYMENT_DEDUCTION.COLUMNS)
					+ " FROM CHSC_PAYMENT_DEDUCTION WHERE DBID = ? AND PaymentID = ? ORDER BY Sequence", getDBID(), getPaymentID());
		}
		return vDeductions;
	}

	/**
	 * Adds a deduction numbered after the last one.
	 */
	public CHSC_PAYMENT_DEDUCTION addDeduction() throws SQLException
	{
		int nSequence = 0;
		for (CHSC_PAYMENT_DEDUCTION d : getDeductions()) nSequence = Math.max(nSequence, d.getSequence() + 1);
		CHSC_PAYMENT_DEDUCTION d = CHSC_PAYMENT_DEDUCTION.newDeduction(this, nSequence);
		vDeductions.add(d);
		return d;
	}

	public void addListener(ChangeListener l)
	{
		listeners.add(l);
	}

	public void fireListeners()
	{
		for (ChangeListener l : listeners) l.stateChanged(new ChangeEvent(this));
	}

	/**
	 * Saves the payment and its lines.
	 */
	public void save(Connection conn) throws SQLException
	{
		super.save(conn);
		if (vLinks != null)
		{
			for (CHSC_PAYMENTLINK link : vLinks) link.save(conn);
		}
		for (CHSC_PAYMENTLINK link : vRemoved) link.delete(conn);
		vRemoved.clear();
		if (vDeductions != null)
		{
			for (CHSC_PAYMENT_DEDUCTION d : vDeductions) d.save(conn);
		}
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
