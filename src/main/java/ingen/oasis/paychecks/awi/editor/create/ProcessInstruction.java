/*
 * Carries the timeframe strings for a paycheck run. Invoice.calculateTotals passes the commission
 * or resell payment timeframe to getAmountPaidDuring, depending on the invoice type. hasTimeframe
 * reports whether any of the three timeframes is filled in.
 */
package ingen.oasis.paychecks.awi.editor.create;

import istad.util.StringExtras;

public class ProcessInstruction
{
	String strCommissionPaymentReceivedTF;
	String strResellPaymentReceivedTF;
	String strAdjustmentDateTF;

	public ProcessInstruction()
	{
	}
	
	public String getCommissionPaymentReceivedTF()
	{
		return strCommissionPaymentReceivedTF;
	}
	
	public void setCommissionPaymentReceivedTF(String strCommissionPaymentReceivedTF)
	{
		this.strCommissionPaymentReceivedTF = strCommissionPaymentReceivedTF;
	}

	public String getResellPaymentReceivedTF()
	{
		return strResellPaymentReceivedTF;
	}
	
	public void setResellPaymentReceivedTF(String strResellPaymentReceivedTF)
	{
		this.strResellPaymentReceivedTF = strResellPaymentReceivedTF;
	}

	public String getAdjustmentDateTF()
	{
		return strAdjustmentDateTF;
	}
	
	public void setAdjustmentDateTF(String strAdjustmentDateTF)
	{
		this.strAdjustmentDateTF = strAdjustmentDateTF;
	}

	/**
	 * Each value has its hyphens turned into spaces before the blank test. A value such as "-" is
	 * therefore tested as " ", and null values are skipped before replace is called.
	 */
	public boolean hasTimeframe()
	{
		return
			(((strCommissionPaymentReceivedTF != null) && (!StringExtras.isBlankNULL(strCommissionPaymentReceivedTF.replace('-', ' '))))
			|| 
			((strResellPaymentReceivedTF != null) && (!StringExtras.isBlankNULL(strResellPaymentReceivedTF.replace('-', ' '))))
			|| 
			((strAdjustmentDateTF != null) && (!StringExtras.isBlankNULL(strAdjustmentDateTF.replace('-', ' ')))));
	}
}
