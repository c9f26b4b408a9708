/*
 * Working replacement for the host's payment deduction row (table CHSC_PAYMENT_DEDUCTION): an
 * adjustment the manufacturer took from or added to a payment.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CHSC_PAYMENT_DEDUCTION extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "SEQUENCE", "ACCOUNTID", "AMOUNTPAID", "DESCRIPTION", "INVOICENUMBER",
			"PONUMBER", "DISPUTED", "NOTES" };

	protected String getTableName()
	{
		return "CHSC_PAYMENT_DEDUCTION";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
	}

	public CHSC_PAYMENT_DEDUCTION()
	{
	}

	/**
	 * A new deduction of the payment; its sequence is set by the caller.
	 */
	public CHSC_PAYMENT_DEDUCTION(CHSC_PAYMENT payment)
	{
		setValue("DBID", payment.getDBID());
		setValue("PAYMENTID", payment.getPaymentID());
	}

	/**
	 * The deduction with the key, or null.
	 */
	public static CHSC_PAYMENT_DEDUCTION getDeduction(UserContext context, String strDBID, int nPaymentID, int nSequence) throws SQLException
	{
		java.util.List<CHSC_PAYMENT_DEDUCTION> list = loadRows(context.getAnyConnection(), CHSC_PAYMENT_DEDUCTION::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_PAYMENT_DEDUCTION WHERE DBID = ? AND PaymentID = ? AND Sequence = ?", strDBID, nPaymentID, nSequence);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The payment's deductions in sequence order.
	 */
	public static CHSC_PAYMENT_DEDUCTION[] getPaymentDeductions(UserContext context, String strDBID, int nPaymentID) throws SQLException
	{
		return loadRows(context.getAnyConnection(), CHSC_PAYMENT_DEDUCTION::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_PAYMENT_DEDUCTION WHERE DBID = ? AND PaymentID = ? ORDER BY Sequence", strDBID, nPaymentID).toArray(new CHSC_PAYMENT_DEDUCTION[0]);
	}

	public static CHSC_PAYMENT_DEDUCTION newDeduction(CHSC_PAYMENT payment, int nSequence)
	{
		CHSC_PAYMENT_DEDUCTION d = new CHSC_PAYMENT_DEDUCTION(payment);
		d.setSequence(nSequence);
		return d;
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getPaymentID()
	{
		return getInt("PAYMENTID");
	}

	public void setSequence(int n)
	{
		setValue("SEQUENCE", n);
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public void setAccountID(String str)
	{
		setValue("ACCOUNTID", str);
	}

	/**
	 * True when the deduction has no description.
	 */
	public boolean isBlank()
	{
		return getDescription() == null || getDescription().isBlank();
	}

	public int getSequence()
	{
		return getInt("SEQUENCE");
	}

	public BigDecimal getAmountPaid()
	{
		return getBigDecimal("AMOUNTPAID");
	}

	public void setAmountPaid(BigDecimal bd)
	{
		setValue("AMOUNTPAID", bd);
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public void setDescription(String str)
	{
		setValue("DESCRIPTION", str);
	}

	public String getInvoiceNumber()
	{
		return getString("INVOICENUMBER");
	}

	public void setInvoiceNumber(String str)
	{
		setValue("INVOICENUMBER", str);
	}

	public String getPONumber()
	{
		return getString("PONUMBER");
	}

	public void setPONumber(String str)
	{
		setValue("PONUMBER", str);
	}
}
