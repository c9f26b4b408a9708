/*
 * Accumulates one account's totals for the spreadsheet, or, through add(SummaryRow), the totals of
 * several accounts. Link totals use LinkInvoice's split-adjusted sales, received and receivable
 * values and its unscaled takes, while deductions change only the paid total.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;

import java.math.BigDecimal;

import norian.math.BDMath;

public class SummaryRow
{
	String strCompany;
	/**
	 * Every total stays null until the first add call; after that its value depends on how
	 * BDMath.add treats a null operand, and a getter called before any add returns null.
	 */
	BigDecimal bdSales;
	BigDecimal bdReceived;
	BigDecimal bdReceivable;
	BigDecimal bdCommission;
	BigDecimal bdOverage;
	BigDecimal bdMargin;
	BigDecimal bdPaid;
	
	public SummaryRow(String strName)
	{
		strCompany = strName;
	}
	
	/**
	 * Paid is built from each link's total take, while commission, overage and margin are kept
	 * separately, so paid can differ from their sum once deductions are added.
	 */
	public void add(LinkInvoice li)
	{
		bdSales = BDMath.add(bdSales,li.getMaterialSell());
		bdReceived = BDMath.add(bdReceived,li.getReceivedNow());
		bdReceivable = BDMath.add(bdReceivable,li.getReceivable());
		bdCommission = BDMath.add(bdCommission,li.getCommissionTake());
		bdOverage = BDMath.add(bdOverage,li.getOverageTake());
		bdMargin = BDMath.add(bdMargin,li.getMarginTake());
		bdPaid = BDMath.add(bdPaid,li.getTotalTake());
	}

	public void add(SummaryRow sum)
	{
		bdSales = BDMath.add(bdSales,sum.getSales());
		bdReceived = BDMath.add(bdReceived,sum.getReceived());
		bdReceivable = BDMath.add(bdReceivable,sum.getReceivable());
		bdCommission = BDMath.add(bdCommission,sum.getCommission());
		bdOverage = BDMath.add(bdOverage,sum.getOverage());
		bdMargin = BDMath.add(bdMargin,sum.getMargin());
		bdPaid = BDMath.add(bdPaid,sum.getPaid());
	}

	/**
	 * Deductions change only bdPaid, so the sales and take totals come from links alone.
	 */
	public void add(PMT_PAYCHECK_DEDUCTION deduction)
	{
		bdPaid = BDMath.add(bdPaid,deduction.getAmountPaid());
	}
	
	public String getCompany()
	{
		return strCompany;
	}

	public BigDecimal getSales()
	{
		return bdSales;
	}

	public BigDecimal getReceived()
	{
		return bdReceived;
	}

	public BigDecimal getReceivable()
	{
		return bdReceivable;
	}
	
	public BigDecimal getCommission()
	{
		return bdCommission;
	}

	public BigDecimal getOverage()
	{
		return bdOverage;
	}

	public BigDecimal getMargin()
	{
		return bdMargin;
	}

	public BigDecimal getPaid()
	{
		return bdPaid;
	}
}
