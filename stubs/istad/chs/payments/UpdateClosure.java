/*
 * Working replacement for the host's payment closure: for each line of a payment, what other
 * payments already paid on its invoice, and whether the invoice is paid in full (its total
 * price on sell and vendor payments, its expected payment otherwise), which sets the line's
 * close-invoice flag.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UpdateClosure
{
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	CHSC_PAYMENT payment;

	public UpdateClosure(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_PAYMENT payment)
	{
		this.context = context;
		this.mfg = mfg;
		this.payment = payment;
	}

	public void updateCloseure() throws SQLException
	{
		for (int nRow = 0; nRow < payment.getLines().size(); nRow++) updateCloseure(nRow, true);
	}

	/**
	 * Sets the line's close-invoice flag: Y when the other payments and this line together pay
	 * the invoice in full, N otherwise. bClose false only clears the flag.
	 */
	public void updateCloseure(int nRow, boolean bClose) throws SQLException
	{
		CHSC_PAYMENTLINK link = payment.getLine(nRow);
		CHSC_INVOICE invoice = link.getInvoice(context);
		BigDecimal bdExpected = payment.isSell() || payment.isVendorPayment() ? invoice.getTotalPrice() : invoice.getExpectedPayment(context);
		BigDecimal bdPaid = getInvoiceBase(nRow).add(nz(link.getAmountPaid())).add(nz(link.getCashDiscount()))
				.add(nz(link.getMiscDiscount()));
		link.setCloseInvoice(bClose && bdExpected != null && bdPaid.compareTo(bdExpected) >= 0 ? "Y" : "N");
	}

	/**
	 * What the other payments paid on the line's invoice.
	 */
	public BigDecimal getInvoiceBase(int nRow) throws SQLException
	{
		CHSC_PAYMENTLINK link = payment.getLine(nRow);
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT SUM(AmountPaid) FROM CHSC_PAYMENTLINK"
				+ " WHERE InvoiceDBID = ? AND InvoiceID = ? AND NOT (DBID = ? AND PaymentID = ?)"))
		{
			ps.setString(1, link.getInvoiceDBID());
			ps.setInt(2, link.getInvoiceID());
			ps.setString(3, payment.getDBID());
			ps.setInt(4, payment.getPaymentID());
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? nz(res.getBigDecimal(1)) : BigDecimal.ZERO;
			}
		}
	}

	static BigDecimal nz(BigDecimal bd)
	{
		return bd == null ? BigDecimal.ZERO : bd;
	}

	/**
	 * What other payments paid on the invoices of the line's order.
	 */
	public BigDecimal getPOBase(int nRow) throws SQLException
	{
		CHSC_INVOICE invoice = payment.getLine(nRow).getInvoice(context);
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT SUM(l.AmountPaid) FROM CHSC_PAYMENTLINK l, CHSC_INVOICE i"
				+ " WHERE i.DBID = l.InvoiceDBID AND i.InvoiceID = l.InvoiceID AND i.ParentDBID = ? AND i.ParentID = ? AND NOT (l.DBID = ? AND l.PaymentID = ?)"))
		{
			ps.setString(1, invoice.getParentDBID());
			ps.setInt(2, invoice.getParentID());
			ps.setString(3, payment.getDBID());
			ps.setInt(4, payment.getPaymentID());
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? nz(res.getBigDecimal(1)) : BigDecimal.ZERO;
			}
		}
	}

	/**
	 * What this payment pays now on the invoices of the line's order.
	 */
	public BigDecimal getPOPaidNow(int nRow) throws SQLException
	{
		CHSC_INVOICE invoice = payment.getLine(nRow).getInvoice(context);
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_PAYMENTLINK link : payment.getLines())
		{
			CHSC_INVOICE inv = link.getInvoice(context);
			if (inv != null && java.util.Objects.equals(inv.getParentDBID(), invoice.getParentDBID()) && inv.getParentID() == invoice.getParentID())
			{
				bd = bd.add(nz(link.getAmountPaid()));
			}
		}
		return bd;
	}
}
