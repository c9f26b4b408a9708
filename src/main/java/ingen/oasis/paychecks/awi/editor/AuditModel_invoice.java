/*
 * Wraps one invoice together with its paycheck link rows, which are loaded once in the
 * constructor, and reports how much was received against how much was credited. Credits are the
 * sum of the commission, overage and margin credits across the links; received is the invoice's
 * amount paid, read over a connection from the context. getTotalCreditedNotes compares the two
 * within a tolerance. For sell invoices it first translates the invoice through a lazily loaded
 * transaction set and replaces received with the received share of margin minus overhead.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.math.BDMath;

public class AuditModel_invoice
{
	static Styles styles = Styles.getInstance();
	
	UserContext context;
	CHSC_INVOICE invoice;
	TransactionSet tset;

	ArrayList<PMT_PAYCHECKLINK> alInvoiceLinks;
	
	/**
	 * Tolerance for the comparison: a credited minus received difference strictly between -0.05
	 * and 0.05 counts as matching.
	 */
	static final double DIFF_OK = 0.05;
	
	public AuditModel_invoice (UserContext context, CHSC_INVOICE invoice) throws Exception
	{
		this.context = context;
		this.invoice = invoice;
		alInvoiceLinks = PMT_PAYCHECKLINK.getMatchingRows(context, invoice);
	}
	
	public BigDecimal getTotalPriceOfMaterial()
	{
		return invoice.getTotalPriceOfMaterial();
	}

	public BigDecimal getTotalReceived() throws SQLException
	{
		return invoice.getAmountPaid(context.getAnyConnection(), true);
	}
	
	public BigDecimal getTotalCredited()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (PMT_PAYCHECKLINK l : alInvoiceLinks)
		{
			bd = BDMath.add
			(bd, 
				l.getCommissionCredit(),
				l.getOverageCredit(),
				l.getMarginCredit()
				);
		}
		return bd;
	}
	
	public String getTotalCreditedNotes() throws Exception
	{
		String str = "";
		BigDecimal bdCredited = getTotalCredited();
		BigDecimal bdReceived = getTotalReceived();
		
		if (invoice.isSell())
		{
			// The transaction set is loaded on the first call only, and the invoice field is
			// replaced by its translated form. Later calls reuse both.
			if (tset == null)
			{
				tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
				invoice = tset.translate(invoice);
			}
			BigDecimal bdInvoiceTotal = invoice.getTotalPriceOfInvoice();
			// Received is scaled as a share of the invoice total. For example, 550 received on
			// 1100 gives 0.5, so tax 50 becomes 25, freight 50 becomes 25, material becomes 500
			// and margin 200 becomes 100. A zero total gives a share of 0 instead of dividing by
			// zero.
			double dReceived = (bdInvoiceTotal.doubleValue() == 0d) ? 0 : bdReceived.doubleValue() / bdInvoiceTotal.doubleValue();
			BigDecimal bdReceivedTax = new BigDecimal(dReceived * invoice.getTotalTax().doubleValue());
			BigDecimal bdReceivedFreight = new BigDecimal(dReceived * invoice.getTotalFreight().doubleValue());
			BigDecimal bdReceivedMaterial = BDMath.subtract(bdReceived, bdReceivedTax, bdReceivedFreight);
			BigDecimal bdReceivedMargin = new BigDecimal(dReceived * tset.getTotalMargin(invoice).doubleValue());
			BigDecimal bdReceivedOverhead = ResellOverheadCalculator.getOverhead(context, invoice.getBSID(), bdReceivedMargin, bdReceivedMaterial);
			
			// For sell invoices, the amount compared against credits is the received margin less
			// overhead, not the cash received.
			bdReceived = BDMath.subtract(bdReceivedMargin, bdReceivedOverhead);
		}
			
		// A null total counts as zero.
		double dCredited = bdCredited == null ? 0.0 : bdCredited.doubleValue();
		double dReceived = bdReceived == null ? 0.0 : bdReceived.doubleValue();
		double d = dCredited - dReceived;
		
		// Credited 10.03 against received 10.00 gives a difference of 0.03, which is within
		// tolerance.
		if ((d > -DIFF_OK) && (d < DIFF_OK)) {
			str = "Within parameters ... ";
		} else
		{
			// Outside tolerance, over-crediting is an ERROR and under-crediting is a Warning. Both
			// show the amounts formatted by Styles.CFormat.
			if (dCredited > dReceived)
			{
				str = "ERROR: Credited more than was received. " 
					+ "Credited: " + styles.CFormat(bdCredited) 
					+ ", Received: " + styles.CFormat(bdReceived)
					;
			}
			else if (dCredited < dReceived)
			{
				str = "Warning: Have not credited all money received. " 
					+ "Credited: " + styles.CFormat(bdCredited) 
					+ ", Received: " + styles.CFormat(bdReceived)
					;
			}
		}
		
		return str;
	}
	public ArrayList<PMT_PAYCHECKLINK> getLinks()
	{
		return alInvoiceLinks;
	}
}
