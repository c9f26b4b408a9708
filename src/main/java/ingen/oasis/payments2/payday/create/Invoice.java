/*
 * Wraps one invoice, identified by its DBID and InvoiceID, and gathers the figures a payout needs.
 * The constructor loads the invoice record. calculateTotals then reads the invoice's transaction
 * set to fill in the amounts, the order splits and the IProcess chosen for it. It must run before
 * the getters, getSplits, hasAccount or the do methods return meaningful results. doReversals and
 * doPayout only forward to that IProcess, passing this object so the process can read the totals.
 */
package ingen.oasis.payments2.payday.create;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.util.NString;

public class Invoice 
{
	static final int TYPE_COMMISSIONED_ORDER = 1;
	static final int TYPE_VENDOR_ORDER = 2;
	static final int TYPE_CUSTOMER_ORDER = 3;
	
	UserContext context;
	/**
	 * The DBID and InvoiceID are fixed at construction and are the key for the link rows on the
	 * paycheck.
	 */
	private final String strInvoiceDBID;
	private final int nInvoiceID;
	CHSC_INVOICE invoice;
	private String strInvoiceNumber;
	private String strPONumber;
	private BigDecimal bdMaterialCost, bdMaterialSell;
	private BigDecimal bdFreightCost, bdFreightSell;
	private BigDecimal bdRestockCost, bdRestockSell;
	private BigDecimal bdMiscCost, bdMiscSell;
	private BigDecimal bdTax;
	private BigDecimal bdEstCommission, bdEstOverage;
	private BigDecimal bdReceivedNow, bdReceived, bdReceivable;
	private CHSC_POSPLIT[] splits;
	private IProcess process;
	
	public Invoice ( UserContext context, String strInvoiceDBID, int nInvoiceID ) throws SQLException
	{
		this.context = context;
		this.strInvoiceDBID = strInvoiceDBID;
		this.nInvoiceID = nInvoiceID;
		invoice = CHSC_INVOICE_Factory.getInstance().getInvoice( context, strInvoiceDBID, nInvoiceID );
	}
	
	public CHSC_INVOICE getInvoice()
	{
		return invoice;
	}
	
	public CHSC_PO getPO() throws SQLException
	{
		return (  invoice == null ? null : invoice.getPO( context ) );
	}
	
	/**
	 * strTFFrom and strTFTo bound the period used for the amount received now; the total received
	 * is not limited to that period.
	 */
	public void calculateTotals ( String strTFFrom, String strTFTo ) throws Exception
	{
		// Init
		strInvoiceNumber = invoice.getInvoiceNumber();
		strPONumber = invoice.getRelatedOrder();

		
		TransactionSet its = TransactionSet_Factory
									.getInstance()
									.getTransactionSetForInvoice
										(	null, context, invoice );
		// Without a transaction set the method returns early, so the amounts, splits and process
		// stay unset and the do methods do nothing.
		if ( its == null ) return;
		
		// Resell invoices carry cost and sell breakdowns, and their receivable is the material
		// sell price less the money received in the period: 1000 sold with 250 received now leaves
		// 750.
		if ( its.isResell() == true )
		{
			bdMaterialCost = its.getTotalMaterialBuyPrice( invoice );
			bdMaterialSell = its.getTotalMaterialSellPrice( invoice );
			bdFreightCost = its.getTotalFreightCost( invoice );
			bdFreightSell = its.getTotalFreightSellPrice( invoice );
			bdRestockCost = its.getTotalRestockCost( invoice );
			bdRestockSell = its.getTotalRestockSellPrice( invoice );
			bdMiscCost = its.getTotalMiscCost( invoice );
			bdMiscSell = its.getTotalMiscSellPrice( invoice );
			bdTax = its.getTotalTax( invoice );
			bdReceived = invoice.getAmountPaid( context.getAnyConnection(), true );
			bdReceivedNow = invoice.getAmountPaidDuring
								( 	context.getAnyConnection(), 
									true, 
									strTFFrom, 
									strTFTo );
			bdReceivable = BDMath.subtract( bdMaterialSell, bdReceivedNow );
		}
		else
		{
			// Other invoices record estimated commission and overage and leave the cost fields
			// unset, while the resell branch leaves these two unset instead.
			bdMaterialSell = its.getTotalMaterialSellPrice( invoice );
			bdEstCommission = its.getTotalCommission( invoice );
			bdEstOverage = its.getTotalOverage( invoice, false );
			bdReceived = invoice.getAmountPaid( context.getAnyConnection(), true );
			
			bdReceivedNow = invoice.getAmountPaidDuring
								( 	context.getAnyConnection(), 
									true, 
									strTFFrom, 
									strTFTo );
			// Here the receivable is earnings less the money received now: a commission of 500
			// plus an overage of 100, with 200 received, leaves 400.
			BigDecimal bdEarnings = BDMath.add( bdEstCommission, bdEstOverage );
			bdReceivable = BDMath.subtract( bdEarnings, bdReceivedNow );
		}
		// The splits come from the customer PO behind the transaction set, not from the invoice
		// itself.
		splits = CHSC_POSPLIT.getAllForPO( context, its.getCustomerPO() );
		process = ProcessFactory.getInstance().getProcessForInvoice ( invoice );
	}
	
	public void doPayout ( UserContext context, PMT_PAYCHECK paycheck ) throws SQLException
	{
		// A process left null makes this call do nothing.
		if ( process != null )
		{
			process.doPayout( context, this, paycheck );
		}
	}
	
	public void doReversals ( UserContext context, PMT_PAYCHECK paycheck ) throws SQLException
	{
		if ( process != null )
		{
			process.doReversals( context, this, paycheck );
		}
	}
	
	public String getInvoiceDBID()
	{
		return strInvoiceDBID;
	}
	
	public int getInvoiceID()
	{
		return nInvoiceID;
	}
	
	public String getInvoiceNumber()
	{
		return strInvoiceNumber;
	}
	
	public String getPONumber()
	{
		return strPONumber;
	}
	
	public BigDecimal getMaterialCost()
	{
		return bdMaterialCost;
	}
	
	public BigDecimal getMaterialSell()
	{
		return bdMaterialSell;
	}
	
	public BigDecimal getFreightCost()
	{
		return bdFreightCost;
	}
	
	public BigDecimal getFreightSell()
	{
		return bdFreightSell;
	}
	
	public BigDecimal getRestockCost()
	{
		return bdRestockCost;
	}
	
	public BigDecimal getRestockSell()
	{
		return bdRestockSell;
	}
	
	public BigDecimal getMiscCost()
	{
		return bdMiscCost;
	}
	
	public BigDecimal getMiscSell()
	{
		return bdMiscSell;
	}
	
	public BigDecimal getTax()
	{
		return bdTax;
	}
	

	public BigDecimal getEstCommission()
	{
		return bdEstCommission;
	}
	
	public BigDecimal getEstOverage()
	{
		return bdEstOverage;
	}
	
	public BigDecimal getReceivedNow()
	{
		return bdReceivedNow;
	}
	
	public BigDecimal getReceived()
	{
		return bdReceived;
	}
	
	public BigDecimal getReceivable()
	{
		return bdReceivable;
	}
	
	CHSC_POSPLIT[] getSplits()
	{
		return splits;
	}
	
	/**
	 * A linear search of the splits for a matching account ID that stops at the first match;
	 * splits must already have been set by calculateTotals.
	 */
	public boolean hasAccount ( String accountID )
	{
		boolean found = false;
		for ( CHSC_POSPLIT s : splits )
		{
			if ( NString.equals( accountID, s.getAccountID() ) == true )
			{
				found = true;
				break;
			}
		}
		return found;
	}
}
