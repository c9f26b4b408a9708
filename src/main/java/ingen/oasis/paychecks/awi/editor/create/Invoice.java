/*
 * Loads one invoice record and works out, for a paycheck run, what it sold, cost and has been
 * paid. calculateTotals pulls these figures through the invoice's TransactionSet, using either the
 * resell figures or the commission figures. It also loads the customer PO's splits and picks the
 * IProcess for the invoice. doPayout and doReversals hand this object to that process, which reads
 * the figures back through the getters and hasAccount. The required order is: construct, then
 * calculateTotals, then payout or reversals.
 */
package ingen.oasis.paychecks.awi.editor.create;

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
	/**
	 * These type codes are package-level constants; no method in this class reads them.
	 */
	static final int TYPE_COMMISSIONED_ORDER = 1;
	static final int TYPE_VENDOR_ORDER = 2;
	static final int TYPE_CUSTOMER_ORDER = 3;
	
	UserContext context;
	ProcessInstruction pi;
	
	/**
	 * Together with nInvoiceID, this is the key the invoice was loaded by. PreviousCredit and
	 * ProcessSellInvoice use the pair to find the PMT_PaycheckLink rows for this invoice.
	 */
	private final String strInvoiceDBID;
	private final int nInvoiceID;
	CHSC_INVOICE invoice;
	
	private String strInvoiceNumber;
	private String strPONumber;
	private BigDecimal bdMaterialCost;
	private BigDecimal bdMaterialSell;
	private BigDecimal bdFreightCost;
	private BigDecimal bdFreightSell;
	private BigDecimal bdRestockCost;
	private BigDecimal bdRestockSell;
	private BigDecimal bdMiscCost;
	private BigDecimal bdMiscSell;
	private BigDecimal bdTax;
	private BigDecimal bdEstCommission;
	private BigDecimal bdEstOverage;
	private BigDecimal bdReceivedNow;
	private BigDecimal bdReceived;
	private BigDecimal bdReceivable;
	
	/**
	 * This starts as an empty array rather than null, so hasAccount can loop safely before
	 * calculateTotals runs or when no transaction set is found.
	 */
	private CHSC_POSPLIT[] splits = new CHSC_POSPLIT[0];
	private IProcess process;
	
	public Invoice(UserContext context, ProcessInstruction pi, String strInvoiceDBID, int nInvoiceID) throws SQLException
	{
		this.context = context;
		this.pi = pi;
		this.strInvoiceDBID = strInvoiceDBID;
		this.nInvoiceID = nInvoiceID;
		// The lookup happens at construction, so later calls work on this instance until
		// calculateTotals swaps in the translated one.
		this.invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, strInvoiceDBID, nInvoiceID);
	}
	
	public CHSC_INVOICE getInvoice()
	{
		return this.invoice;
	}
	
	public CHSC_PO getPO() throws SQLException
	{
		// Returns null when the constructor lookup found no invoice, instead of failing.
		return ((invoice == null) ? (null) : invoice.getPO(context));
	}
	
	/**
	 * Must run before doPayout, doReversals, getSplits or hasAccount, because splits and process
	 * are only set here. With no transaction set it returns after the invoice and PO numbers, so
	 * totals and process stay null, splits stay empty, and payout and reversal do nothing.
	 */
	public void calculateTotals() throws Exception
	{
		this.strInvoiceNumber = invoice.getInvoiceNumber();
		this.strPONumber = invoice.getRelatedOrder();
		
		TransactionSet its = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
		if (its == null)
			return;
		// The translated invoice replaces the loaded one, so every total below, and the choice of
		// process, comes from the translated form.
		this.invoice = its.translate(invoice);
		
		if (its.isResell())
		{
			this.bdMaterialCost = its.getTotalMaterialBuyPrice(invoice);
			this.bdMaterialSell = its.getTotalMaterialSellPrice(invoice);
			this.bdFreightCost = its.getTotalFreightCost(invoice);
			this.bdFreightSell = its.getTotalFreightSellPrice(invoice);
			this.bdRestockCost = its.getTotalRestockCost(invoice);
			this.bdRestockSell = its.getTotalRestockSellPrice(invoice);
			this.bdMiscCost = its.getTotalMiscCost(invoice);
			this.bdMiscSell = its.getTotalMiscSellPrice(invoice);
			this.bdTax = its.getTotalTax(invoice);
			// Here and at the matching commission line, bdReceived is the full amount paid.
			// bdReceivedNow limits payments to the timeframe string taken from the
			// ProcessInstruction.
			this.bdReceived = invoice.getAmountPaid(context.getAnyConnection(), true);
			this.bdReceivedNow = invoice.getAmountPaidDuring(context.getAnyConnection(), true, pi.getResellPaymentReceivedTF());
			// The resell receivable is material sell minus what was paid in the timeframe. For
			// example, sell 500 with 200 paid gives 300. Cost, freight, restock, misc and tax are
			// set only in this branch, and stay null for commission invoices.
			this.bdReceivable = BDMath.subtract(bdMaterialSell, bdReceivedNow);
		}
		else
		{
			this.bdMaterialSell = its.getTotalMaterialSellPrice(invoice);
			this.bdEstCommission = its.getTotalCommission(invoice);
			this.bdEstOverage = its.getTotalOverage(invoice, false);
			this.bdReceived = invoice.getAmountPaid(context.getAnyConnection(), true);
			this.bdReceivedNow = invoice.getAmountPaidDuring(context.getAnyConnection(), true, pi.getCommissionPaymentReceivedTF());
			// Earnings are commission plus overage, and paid-in-timeframe is taken off them. For
			// example, 40 + 10 = 50, less 30 received gives a receivable of 20. Commission and
			// overage stay null for resell invoices.
			BigDecimal bdEarnings = BDMath.add(bdEstCommission, bdEstOverage);
			this.bdReceivable = BDMath.subtract(bdEarnings, bdReceivedNow);
		}
		
		// Splits come from the transaction set's customer PO rather than the invoice's own parent.
		// hasAccount and the sell-side reversals depend on them.
		this.splits = CHSC_POSPLIT.getAllForPO(context, its.getCustomerPO());
		
		this.process = ProcessFactory.getInstance().getProcessForInvoice(invoice);
	}
	
	public void doPayout(UserContext context, PMT_PAYCHECK paycheck) throws SQLException
	{
		if (process != null)
			process.doPayout(context, this, paycheck);
	}
	
	public void doReversals(UserContext context, PMT_PAYCHECK paycheck) throws SQLException
	{
		if (process != null)
			process.doReversals(context, this, paycheck);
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
	 * This is a linear scan using NString.equals, stopping at the first match. With empty splits
	 * it returns false, which makes every previously credited account a reversal candidate in
	 * ProcessSellInvoice.doReversals.
	 */
	public boolean hasAccount(String strAccountID)
	{
		boolean bHasAccount = false;
		for (CHSC_POSPLIT split : splits)
		{
			if (NString.equals(strAccountID, split.getAccountID()))
			{
				bHasAccount = true;
				break;
			}
		}
		
		return bHasAccount;
	}
}
