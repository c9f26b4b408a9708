/*
 * Working replacement for the host's payment line (table CHSC_PAYMENTLINK): the amount a
 * payment pays on one invoice.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

public class CHSC_PAYMENTLINK extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "INVOICEDBID", "INVOICEID", "AMOUNTPAID", "CASHDISCOUNT", "MISCDISCOUNT",
			"CLOSEINVOICE", "CLOSEPO", "NOTES" };
	CHSC_INVOICE invoice = null;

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
}
