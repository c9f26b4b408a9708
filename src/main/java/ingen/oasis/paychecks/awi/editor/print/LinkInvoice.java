/*
 * Wraps one paycheck link together with the invoice it points to. The constructor looks up names
 * and purchase-order percentages once, so the getters only read fields or the link. Sales,
 * received-now and receivable amounts are scaled by the link's order split through
 * BDMath.multiply100, while the take amounts come straight from the link with no scaling.
 * SummaryRow reads these getters to build per-account totals.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;

import norian.math.BDMath;

public class LinkInvoice 
{
	private PMT_PAYCHECKLINK link;
	CHSC_INVOICE invoice = null;
	
	String strManufacturer;
	String strCustomer;
	
	BigDecimal bdAgencySalesPercentage;
	BigDecimal bdAgencyCommissionPercentage;
	BigDecimal bdAgencyOveragePercentage;
	
	public LinkInvoice(UserContext context,PMT_PAYCHECKLINK link) throws Exception
	{
		this.link = link;
		// The invoice is used right away for the name and purchase-order lookups below, so the
		// link must resolve to an existing invoice for construction to succeed.
		invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, link.getInvoiceDBID(), link.getInvoiceID());
		
		strManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,invoice.getManufacturerID());
		// A missing name becomes an empty string, so getReceivableCompanyName never returns null.
		if(strManufacturer == null)
			strManufacturer = "";
		
		strCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,invoice.getDistributorID());
		if(strCustomer == null)
			strCustomer = "";

		// The three percentages are copied from the invoice's purchase order during construction;
		// each line fetches the order again through getPO.
		bdAgencySalesPercentage = invoice.getPO(context).getAgencySalesPercentage();
		bdAgencyCommissionPercentage = invoice.getPO(context).getAgencyCommissionPercentage();
		bdAgencyOveragePercentage = invoice.getPO(context).getAgencyOveragePercentage();
	}
	
	public BigDecimal getOrderSplit()
	{
		return link.getOrderSplit();
	}

	public BigDecimal getAgencySalesPercentage()
	{
		return bdAgencySalesPercentage ;
	}

	public BigDecimal getAgencyCommissionPercentage()
	{
		return bdAgencyCommissionPercentage ;
	}

	public BigDecimal getAgencyOveragePercentage()
	{
		return bdAgencyOveragePercentage;
	}

	public String getReceivableCompanyName()
	{
		String name;

		// For sell invoices the distributor name is returned, otherwise the manufacturer name.
		if(invoice.isSell())
			name = strCustomer ;
		else
			name = strManufacturer;
		
		return name;
	}

	public BigDecimal getMaterialSell()
	{
		// Material sell is scaled twice through adjust: first by the order split, then by the
		// agency sales percentage.
		return adjust(link.getMaterialSell(),getOrderSplit(),getAgencySalesPercentage());
	}
	
	public BigDecimal getReceivedNow()
	{
		return BDMath.multiply100(link.getReceived(),getOrderSplit());
	}
	
	public BigDecimal getReceivable()
	{
		return BDMath.multiply100(link.getReceivable(),getOrderSplit());
	}
	
	/**
	 * The take amounts are returned as stored on the link, without the order split applied.
	 */
	public BigDecimal getCommissionTake()
	{
		return link.getCommissionTake();
	}

	public BigDecimal getOverageTake()
	{
		return link.getOverageTake();
	}

	public BigDecimal getMarginTake()
	{
		return link.getMarginTake();
	}

	public BigDecimal getTotalTake()
	{
		return link.getTotalTake();
	}
	
	
	/**
	 * Applies BDMath.multiply100 twice in sequence, so the split is applied before the territory
	 * percentage and each step works on the previous result.
	 */
	BigDecimal adjust(BigDecimal bdValue, BigDecimal bdSplit, BigDecimal bdTerritory)
	{
		BigDecimal bd = BDMath.multiply100(bdValue, bdSplit);
		bd = BDMath.multiply100(bd, bdTerritory);
		return bd;
	}
	
}
