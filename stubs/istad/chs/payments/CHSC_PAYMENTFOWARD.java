/*
 * Working replacement for the host's amount-forwarded row (table CHSC_PAYMENTFOWARD): an amount
 * of another payment (the forward payment) used by this payment.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class CHSC_PAYMENTFOWARD extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "FOWARDPAYMENTDBID", "FOWARDPAYMENTID", "AMOUNTUSED" };
	CHSC_PAYMENT payment = null;

	public CHSC_PAYMENTFOWARD()
	{
	}

	/**
	 * A new (unsaved) use by the payment of the forward payment's amount.
	 */
	public CHSC_PAYMENTFOWARD(CHSC_PAYMENT payment, CHSC_PAYMENT paymentForward)
	{
		setValue("DBID", payment.getDBID());
		setValue("PAYMENTID", payment.getPaymentID());
		setValue("FOWARDPAYMENTDBID", paymentForward.getDBID());
		setValue("FOWARDPAYMENTID", paymentForward.getPaymentID());
		this.payment = paymentForward;
	}

	/**
	 * The stored use with the key, or null.
	 */
	public static CHSC_PAYMENTFOWARD getForward(UserContext context, String strDBID, int nPaymentID, String strForwardDBID, int nForwardID) throws SQLException
	{
		java.util.List<CHSC_PAYMENTFOWARD> list = loadRows(context.getAnyConnection(), CHSC_PAYMENTFOWARD::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_PAYMENTFOWARD WHERE DBID = ? AND PaymentID = ? AND FowardPaymentDBID = ? AND FowardPaymentID = ?", strDBID, nPaymentID,
				strForwardDBID, nForwardID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * True when the amount comes from that payment.
	 */
	public boolean isEqual(CHSC_PAYMENT pmt)
	{
		return getFowardPaymentDBID().equals(pmt.getDBID()) && getFowardPaymentID() == pmt.getPaymentID();
	}

	protected String getTableName()
	{
		return "CHSC_PAYMENTFOWARD";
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
	 * The amounts the payment uses from other payments.
	 */
	public static Vector<CHSC_PAYMENTFOWARD> getForPayment(Connection conn, String strDBID, int nPaymentID) throws SQLException
	{
		return new Vector<>(loadRows(conn, CHSC_PAYMENTFOWARD::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_PAYMENTFOWARD WHERE DBID = ? AND PaymentID = ? ORDER BY FowardPaymentDBID, FowardPaymentID", strDBID, nPaymentID));
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getPaymentID()
	{
		return getInt("PAYMENTID");
	}

	public String getFowardPaymentDBID()
	{
		return getString("FOWARDPAYMENTDBID");
	}

	public int getFowardPaymentID()
	{
		return getInt("FOWARDPAYMENTID");
	}

	public BigDecimal getAmountUsed()
	{
		return getBigDecimal("AMOUNTUSED");
	}

	public void setAmountUsed(BigDecimal bd)
	{
		setValue("AMOUNTUSED", bd);
	}

	/**
	 * The payment the amount comes from, or null.
	 */
	public CHSC_PAYMENT getPayment(UserContext context) throws SQLException
	{
		if (payment == null) payment = CHSC_PAYMENT.getPayment(context, getFowardPaymentDBID(), getFowardPaymentID());
		return payment;
	}

	/**
	 * What the forward payment has left for this one: its check amount less what its own lines
	 * paid and what other payments use of it.
	 */
	public BigDecimal getAmountAvailable(Connection conn) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT p.CheckAmount"
				+ " - COALESCE((SELECT SUM(l.AmountPaid) FROM CHSC_PAYMENTLINK l WHERE l.DBID = p.DBID AND l.PaymentID = p.PaymentID), 0)"
				+ " - COALESCE((SELECT SUM(f.AmountUsed) FROM CHSC_PAYMENTFOWARD f WHERE f.FowardPaymentDBID = p.DBID AND f.FowardPaymentID = p.PaymentID"
				+ " AND NOT (f.DBID = ? AND f.PaymentID = ?)), 0)"
				+ " FROM CHSC_PAYMENT p WHERE p.DBID = ? AND p.PaymentID = ?"))
		{
			ps.setString(1, getDBID());
			ps.setInt(2, getPaymentID());
			ps.setString(3, getFowardPaymentDBID());
			ps.setInt(4, getFowardPaymentID());
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getBigDecimal(1) : null;
			}
		}
	}
}
