/*
 * Builds an audit view of one invoice and the purchase order it belongs to, for the paycheck
 * editor. The constructor takes the context and invoice from the source and loads the order. It
 * then fetches the order's matching invoices, wraps each in an AuditModel_invoice, and keeps the
 * wrapper for the source invoice in im. Order-level totals are sums over every wrapper, and
 * invoice-level getters delegate to im. The notes methods compare those sums and return an ERROR
 * or Warning string, or an empty string when the amounts are equal.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.math.BDMath;

public class AuditModel
{
	UserContext context;
	PaycheckEditorSource source;
	
	CHSC_INVOICE invoice;
	CHSC_PO po;

	/**
	 * One wrapper per invoice returned for the order. It is filled only in the constructor, so the
	 * order totals reflect the invoices as they stood at construction.
	 */
	ArrayList<AuditModel_invoice> alInvoices = new ArrayList<AuditModel_invoice>();
	
	/**
	 * Wrapper for the source invoice. It stays null if the source invoice is not among the
	 * matches, and then every invoice-level getter below throws NullPointerException.
	 */
	AuditModel_invoice im;
	
	public AuditModel(PaycheckEditorSource source) throws Exception
	{
		this.source = source;
		this.context = source.getContext();
		
		invoice = source.getInvoice();
		po = invoice.getPO(context);
		CHSC_INVOICE [] invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices
			(context, 2, po.getDBID(), po.getPOID());
		for (CHSC_INVOICE i : invoices)
		{
			AuditModel_invoice imThis = new AuditModel_invoice(context, i);
			alInvoices.add(imThis);
			// An invoice is identified by the pair of invoice ID and database ID. The same ID
			// under another DBID does not match.
			if (invoice.getInvoiceID() == i.getInvoiceID() && invoice.getDBID().equals(i.getDBID()))
				im = imThis;
		}
	}
	
	public CHSC_PO getPO()
	{
		return po;
	}
	public CHSC_INVOICE getInvoice()
	{
		return invoice;
	}
	/**
	 * True only when all three percentages are present and none of them is exactly 100. For
	 * example, 100, 50 and 50 give false, as does any null.
	 */
	public boolean hasTerritorySplits()
	{
		return po.getAgencySalesPercentage() != null 				&& po.getAgencySalesPercentage ().doubleValue() != 100.0 &&
			   po.getAgencyOveragePercentage() != null 				&& po.getAgencyOveragePercentage ().doubleValue() != 100.0 &&
			   po.getAgencyCommissionPercentage() != null 			&& po.getAgencyCommissionPercentage ().doubleValue() != 100.0;
	}
	public String getPONumber()
	{
		return po.getPONumber();
	}
	public String getInvoiceNumber()
	{
		return invoice.getInvoiceNumber();
	}
	public boolean isSell()
	{
		return po.isSell();
	}
	/**
	 * The non-Full getters return the order's agency figures; the ...Full variants below return
	 * the order's total figures.
	 */
	public BigDecimal getTotalPOSell()
	{
		return po.getAgencyTotalPrice();
	}
	public BigDecimal getTotalPOCommission()
	{
		return po.getAgencyTotalCommission();
	}
	public BigDecimal getTotalPOOverageSplit()
	{
		return po.getAgencyTotalOverage();
	}
	public BigDecimal getTotalPOEarnings()
	{
		return po.getAgencyEarnings();
	}
	public BigDecimal getTotalPOSellFull()
	{
		return po.getTotalPrice();
	}
	public BigDecimal getTotalPOCommissionFull()
	{
		return po.getTotalCommission();
	}
	public BigDecimal getTotalPOOverageSplitFull()
	{
		return po.getTotalOverageSplit();
	}
	public BigDecimal getTotalPOEarningsFull()
	{
		return po.getTotalEarnings();
	}
	/**
	 * Compares the received sum with agency earnings. With received 900 and earnings 1000 it
	 * returns the Warning; at exactly 1000 it returns an empty string.
	 */
	public String getTotalPOReceivedNotes() throws SQLException
	{
		String str = "";
		if ((BDMath.greaterThan(getTotalPOReceived(), getTotalPOEarnings())))
		{
			str = "ERROR: Received more than was valued on order";
		}
		else if ((BDMath.lessThan(getTotalPOReceived(), getTotalPOEarnings())))
		{
			str = "Warning: Have not received all money due";
		}
		return str;
	}
	/**
	 * The two checks are separate ifs rather than else-if, but greater and less cannot both hold,
	 * so at most one message is set.
	 */
	public String getTotalPOCreditedNotes() throws SQLException
	{
		String str = "";
		if ((BDMath.greaterThan(getTotalPOCredited(), getTotalPOReceived())))
		{
			str = "ERROR: Credited more than was received";
		}
		if ((BDMath.lessThan(getTotalPOCredited(), getTotalPOReceived())))
		{
			str = "Warning: Have not credited all money received";
		}
		return str;
	}
	
	/**
	 * Sums over all invoices of the order; with no invoices the result is zero.
	 */
	public BigDecimal getTotalPOInvoiceSell()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (AuditModel_invoice i : alInvoices)
			bd = BDMath.add(bd, i.getTotalPriceOfMaterial());
		return bd;
	}
	/**
	 * Each call asks every invoice for its amount paid over a connection again; nothing is cached.
	 */
	public BigDecimal getTotalPOReceived() throws SQLException
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (AuditModel_invoice i : alInvoices)
			bd = BDMath.add(bd, i.getTotalReceived());
		return bd;
	}
	public BigDecimal getTotalPOCredited() throws SQLException
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (AuditModel_invoice i : alInvoices)
			bd = BDMath.add(bd, i.getTotalCredited());
		return bd;
	}
	
	
	/**
	 * The invoice-level getters from here on require im, which means the source invoice must have
	 * matched in the constructor.
	 */
	public BigDecimal getInvoiceTotalPriceOfMaterial()
	{
		return im.getTotalPriceOfMaterial();
	}
	public BigDecimal getInvoiceAmountPaid() throws SQLException
	{
		return im.getTotalReceived();
	}
	
	public BigDecimal getInvoiceTotalCredited()
	{
		return im.getTotalCredited();
	}
	
	public String getInvoiceTotalCreditedNotes() throws Exception
	{
		return im.getTotalCreditedNotes();
	}
	
	
	public ArrayList<PMT_PAYCHECKLINK> getLinks()
	{
		return im.getLinks();
	}
}
