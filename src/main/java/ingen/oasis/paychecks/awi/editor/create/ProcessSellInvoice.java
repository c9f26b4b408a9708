/*
 * Pays out or reverses sales and margin credit for sell invoices, working from the figures set by
 * Invoice.calculateTotals. doReversals finds every account already credited on this invoice's
 * paycheck links but no longer among the PO splits. For each one it applies a CurrentCredit that
 * negates the account's previous sales and margin credit. doPayout credits material sell as sales,
 * computes margin credit through payoutRule and applies it to the paycheck.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.paychecks.awi.editor.ResellOverheadCalculator;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.math.BDMath;

public class ProcessSellInvoice implements IProcess
{
	public ProcessSellInvoice()
	{
	}
	
	@Override
	public void doReversals(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException
	{
		String[] astr = SQL.getStringArray(
			context.getAnyConnection(), 
			" SELECT AccountID " + 
			" FROM PMT_PaycheckLink " +
			" WHERE InvoiceDBID = " + DBObject.quote(invD.getInvoiceDBID()) + 
			" AND InvoiceID = " + invD.getInvoiceID()
		);
		for (String strAccountID : astr)
		{
			// Only accounts dropped from the PO splits are reversed; accounts still on a split are
			// left for doPayout.
			if (!invD.hasAccount(strAccountID))
			{
				PreviousCredit pc = new PreviousCredit(context, invD, strAccountID);
				CurrentCredit cc = new CurrentCredit(context, invD);
				// Each guard skips a credit whose previous sum came back null because no link
				// values were summed.
				if (pc.getSalesCredit() != null)
					cc.setSalesCredit(pc.getSalesCredit().negate());
				if (pc.getMarginCredit() != null)
					cc.setMarginCredit(pc.getMarginCredit().negate());
				
				cc.apply(paycheck);
			}
		}
	}
	
	@Override
	public void doPayout(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException
	{
		// Util.nullcheck is applied to each figure, so commission-side fields that calculateTotals
		// left null do not break the arithmetic below.
		BigDecimal bdReceived = Util.nullcheck(invD.getReceived());

		BigDecimal bdMaterialSell = Util.nullcheck(invD.getMaterialSell());
		BigDecimal bdMaterialCost = Util.nullcheck(invD.getMaterialCost());
		BigDecimal bdFreightSell = Util.nullcheck(invD.getFreightSell());
		BigDecimal bdFreightCost = Util.nullcheck(invD.getFreightCost());
		BigDecimal bdMiscSell = Util.nullcheck(invD.getMiscSell());
		BigDecimal bdMiscCost = Util.nullcheck(invD.getMiscCost());
		BigDecimal bdRestockSell = Util.nullcheck(invD.getRestockSell());
		BigDecimal bdRestockCost = Util.nullcheck(invD.getRestockCost());
		BigDecimal bdTax = Util.nullcheck(invD.getTax());

		CurrentCredit cc = new CurrentCredit(context, invD);
		// Sales credit takes the raw getter, not the null-checked copy.
		cc.setSalesCredit(invD.getMaterialSell());

		// When total received is negative, the rule runs on absolute values and the earnings are
		// then negated. For example, -100 received is computed as 100 and the result is flipped.
		if (bdReceived.doubleValue() < 0)
		{
			payoutRule(cc,
				bdReceived.abs(),
				bdMaterialSell.abs(),
				bdMaterialCost.abs(),
				bdFreightSell.abs(),
				bdFreightCost.abs(),
				bdMiscSell.abs(),
				bdMiscCost.abs(),
				bdRestockSell.abs(),
				bdRestockCost.abs(),
				bdTax.abs()
			);
			
			cc.negateEarnings();
		}
		else
			payoutRule(cc,
				bdReceived,
				bdMaterialSell,
				bdMaterialCost,
				bdFreightSell,
				bdFreightCost,
				bdMiscSell,
				bdMiscCost,
				bdRestockSell,
				bdRestockCost,
				bdTax
			);
		
		cc.apply(paycheck);
	}

	void payoutRule(CurrentCredit cc, BigDecimal bdReceived, BigDecimal bdMaterialSell, BigDecimal bdMaterialCost, BigDecimal bdFreightSell, BigDecimal bdFreightCost, BigDecimal bdMiscSell, BigDecimal bdMiscCost, BigDecimal bdRestockSell, BigDecimal bdRestockCost, BigDecimal bdTax) throws SQLException
	{
		// Invoice total is the four sell amounts plus tax.
		BigDecimal bdInvoiceTotal = BDMath.add(bdMaterialSell, bdFreightSell, bdMiscSell, bdRestockSell);
		bdInvoiceTotal = BDMath.add(bdInvoiceTotal, bdTax);
		BigDecimal bdMargin = istad.math.BDMath.subtract(bdMaterialSell, bdMaterialCost);
		BigDecimal bdReceivedMaterial = istad.math.BDMath.subtract(bdReceived, bdTax, bdFreightSell, bdRestockSell, bdMiscSell);
		
		BigDecimal bdReceivedMargin;
		// A zero invoice total gives zero received margin instead of dividing by zero.
		if (bdInvoiceTotal.doubleValue() == 0d)
			bdReceivedMargin = BigDecimal.ZERO;
		else
		{
			double dReceived = (bdReceived.doubleValue() / bdInvoiceTotal.doubleValue());
			// Received margin scales the full margin by the share paid. For example, sell 1000,
			// cost 700, freight sell 50 and tax 80 give a total of 1130 and a margin of 300; 565
			// received gives 0.5 × 300 = 150.
			bdReceivedMargin = new BigDecimal(bdMargin.doubleValue() * dReceived);
		}
		
		// Overhead comes from the invoice's BSID together with the received margin and the
		// received material. Received material is what was paid less tax and the non-material sell
		// amounts.
		BigDecimal bdReceivedOverhead = ResellOverheadCalculator.getOverhead(cc.context, cc.invD.getInvoice().getBSID(), bdReceivedMargin, bdReceivedMaterial);
		
		if (CHSC_PREFERENCES.getPreference("PAYCHECK_SHARE_INVOICE_ACTIONS", false))
		{
			// With PAYCHECK_SHARE_INVOICE_ACTIONS on, freight, restock and misc costs are deducted
			// instead of their sell prices, so any markup on them stays in the margin credit.
			bdReceived = istad.math.BDMath.subtract(bdReceived, bdTax, bdFreightCost, bdRestockCost, bdMiscCost);
		}
		else
		{
			bdReceived = istad.math.BDMath.subtract(bdReceived, bdTax, bdFreightSell, bdRestockSell, bdMiscSell);
		}
		
		// Continuing the example with full payment of 1130: 1130 - 80 - 50 = 1000, less cost 700,
		// gives 300 minus overhead.
		bdReceived = istad.math.BDMath.subtract(bdReceived, bdMaterialCost, bdReceivedOverhead);

		// When PAYCHECK_CAP_EARNINGS is on, the credit never exceeds the invoice margin, for
		// example 300 in the figures above.
		if (CHSC_PREFERENCES.getPreference("PAYCHECK_CAP_EARNINGS", true) && (bdReceived.compareTo(bdMargin) > 0))
			bdReceived = bdMargin;
		
		cc.setMarginCredit(bdReceived);
	}
}
