/*
 * Working replacement for the host's payment line (table CHSC_PAYMENTLINK): the amount a
 * payment pays on one invoice.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CHSC_PAYMENTLINK extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "INVOICEDBID", "INVOICEID", "AMOUNTPAID", "CASHDISCOUNT", "MISCDISCOUNT",
			"CLOSEINVOICE", "CLOSEPO", "AMOUNTCREDITED", "NOTES" };
	CHSC_INVOICE invoice = null;
	CHSC_PAYMENT payment = null;

	public CHSC_PAYMENTLINK()
	{
	}

	public CHSC_PAYMENTLINK(UserContext context, CHSC_PAYMENT payment, CHSC_INVOICE invoice)
	{
		this(payment, invoice);
	}

	CHSC_PAYMENTLINK(CHSC_PAYMENT payment, CHSC_INVOICE invoice)
	{
		setValue("DBID", payment.getDBID());
		setValue("PAYMENTID", payment.getPaymentID());
		setValue("INVOICEDBID", invoice.getDBID());
		setValue("INVOICEID", invoice.getInvoiceID());
		this.invoice = invoice;
		this.payment = payment;
	}

	protected String getTableName()
	{
		return "CHSC_PAYMENTLINK";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 4;
	}

	/**
	 * A line is changed when its own values or its invoice's changed.
	 */
	@Override
	public boolean isDirty()
	{
		return super.isDirty() || (invoice != null && invoice.isDirty());
	}

	public String getInvoiceDBID()
	{
		return getString("INVOICEDBID");
	}

	public int getInvoiceID()
	{
		return getInt("INVOICEID");
	}

	public CHSC_INVOICE getInvoice(UserContext context) throws SQLException
	{
		if (invoice == null)
		{
			List<CHSC_INVOICE> list = CHSC_INVOICE.find(context, "DBID = ? AND InvoiceID = ?", getInvoiceDBID(), getInvoiceID());
			invoice = list.isEmpty() ? null : list.get(0);
		}
		return invoice;
	}

	public BigDecimal getAmountPaid()
	{
		return getBigDecimal("AMOUNTPAID");
	}

	public void setAmountPaid(BigDecimal bd)
	{
		setValue("AMOUNTPAID", bd);
	}

	/**
	 * Adds to the amount paid; a null amount counts as zero.
	 */
	public void addAmountPaid(BigDecimal bd)
	{
		BigDecimal bdPaid = getAmountPaid();
		setAmountPaid(bdPaid == null ? bd : bd == null ? bdPaid : bdPaid.add(bd));
	}

	public BigDecimal getCashDiscount()
	{
		return getBigDecimal("CASHDISCOUNT");
	}

	public BigDecimal getMiscDiscount()
	{
		return getBigDecimal("MISCDISCOUNT");
	}

	public String getCloseInvoice()
	{
		return getString("CLOSEINVOICE");
	}

	public void setCloseInvoice(String str)
	{
		setValue("CLOSEINVOICE", str);
	}

	public String getClosePO()
	{
		return getString("CLOSEPO");
	}

	public void setClosePO(String str)
	{
		setValue("CLOSEPO", str);
	}

	public int getPaymentID()
	{
		return getInt("PAYMENTID");
	}

	public void setCashDiscount(BigDecimal bd)
	{
		setValue("CASHDISCOUNT", bd);
	}

	public void setMiscDiscount(BigDecimal bd)
	{
		setValue("MISCDISCOUNT", bd);
	}

	/**
	 * The cash and misc discounts together; null when neither is set.
	 */
	public BigDecimal getTotalDiscountCM()
	{
		return istad.math.BDMath.add(getCashDiscount(), getMiscDiscount());
	}

	public BigDecimal getAmountCredited()
	{
		return getBigDecimal("AMOUNTCREDITED");
	}

	public boolean isCloseInvoiceSet()
	{
		return "Y".equals(getCloseInvoice());
	}

	public String getNotes()
	{
		return getString("NOTES");
	}

	public void setNotes(String str)
	{
		setValue("NOTES", str);
	}

	/**
	 * The account number of the invoice's order, or null.
	 */
	public String getAccountNumber(UserContext context) throws SQLException
	{
		CHSC_INVOICE inv = getInvoice(context);
		CHSC_PO po = inv == null ? null : inv.getPO(context);
		return po == null ? null : po.getAccountNumber();
	}

	/**
	 * The split accounts of the invoice's order, as "A1 60%, A2 40%".
	 */
	public String getSplits() throws SQLException
	{
		UserContext context = payment.context;
		CHSC_PO po = getInvoice(context) == null ? null : invoice.getPO(context);
		StringBuilder sb = new StringBuilder();
		if (po != null)
		{
			for (CHSC_POSPLIT split : CHSC_POSPLIT.getAllForPO(context, po))
			{
				if (sb.length() > 0) sb.append(", ");
				sb.append(split.getAccountID()).append(' ').append(split.getPercentOfCommission() == null ? "" : split.getPercentOfCommission().stripTrailingZeros().toPlainString() + "%");
			}
		}
		return sb.toString();
	}

	/**
	 * What payments paid on the line's invoice (posted ones only with bPostedOnly).
	 */
	public BigDecimal getInvoiceAmountPaid(Connection conn, boolean bPostedOnly) throws SQLException
	{
		return invoice == null ? null : invoice.getAmountPaid(conn, bPostedOnly);
	}

	/**
	 * What other payments paid on the line's invoice (posted ones only with bPostedOnly).
	 */
	BigDecimal getPaidByOthers(Connection conn, boolean bPostedOnly) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT SUM(l.AmountPaid) FROM CHSC_PAYMENTLINK l, CHSC_PAYMENT p"
				+ " WHERE p.DBID = l.DBID AND p.PaymentID = l.PaymentID AND l.InvoiceDBID = ? AND l.InvoiceID = ?"
				+ " AND NOT (l.DBID = ? AND l.PaymentID = ?)" + (bPostedOnly ? " AND p.Posted = 'Y'" : "")))
		{
			ps.setString(1, getInvoiceDBID());
			ps.setInt(2, getInvoiceID());
			ps.setString(3, getString("DBID"));
			ps.setInt(4, getPaymentID());
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() && res.getBigDecimal(1) != null ? res.getBigDecimal(1) : BigDecimal.ZERO;
			}
		}
	}

	/**
	 * What this payment still has to pay on the invoice: its total price on sell and vendor
	 * payments, its expected payment otherwise, less what other payments paid and this line's
	 * discounts.
	 */
	public BigDecimal getInvoiceDueNow(UserContext context, boolean bPostedOnly) throws SQLException
	{
		CHSC_INVOICE inv = getInvoice(context);
		BigDecimal bdDue = payment.isSell() || payment.isVendorPayment() ? inv.getTotalPrice() : inv.getExpectedPayment(context);
		return istad.math.BDMath.subtract(bdDue, getPaidByOthers(context.getAnyConnection(), bPostedOnly), getTotalDiscountCM());
	}

	/**
	 * What stays due on the invoice after this line: the invoice's due now less its amount paid.
	 */
	public BigDecimal getAmountDue(UserContext context) throws SQLException
	{
		return istad.math.BDMath.subtract(getInvoiceDueNow(context, false), getAmountPaid());
	}

	/**
	 * Saves the line's invoice (its dispute fields).
	 */
	public void saveInvoice(Connection conn) throws SQLException
	{
		if (invoice != null) invoice.save(conn);
	}
}
