/*
 * Checks whether a paycheck credit splits its earnings the same way the invoice's PO does, and can
 * re-split commission against overage. All analysis happens in the constructor: it computes the
 * PO's margin, overage and commission ratios over total earnings, scans every invoice sharing the
 * same parent for lot, linked-part and unlinked-part lines, and computes the same three ratios for
 * the CurrentCredit. printX reports the resulting flags, and adjust uses them to rewrite a
 * PMT_PAYCHECKLINK.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.math.BDMath;

public class InvoicePayoutAuditor
{
	Invoice invD;
	CurrentCredit cc;
	CHSC_PO po;
	CHSC_INVOICE[] invs;
	
	/**
	 * These three flags are set only while scanning invoice lines. Lines that are neither lots nor
	 * parts leave all three unchanged.
	 */
	boolean bHasLots = false;
	boolean bHasItems = false;
	boolean bHasUnlinkedItems = false;
	
	double dRMargin;
	double dROverage;
	double dRCommission;
	double dCCMargin;
	double dCCOverage;
	double dCCCommission;
	
	boolean bMarginDiff;
	boolean bOverageDiff;
	boolean bCommissionDiff;
	
	public InvoicePayoutAuditor(UserContext context, Invoice invD, CurrentCredit cc) throws SQLException
	{
		this.invD = invD;
		this.cc = cc;
		
		CHSC_INVOICE invoice = invD.getInvoice();
		po = CHSC_PO_Factory.getInstance().getPO(context, invoice.getParentDBID(), invoice.getParentID());
		BigDecimal bdPOEarn = po.getTotalEarnings();
		
		// Each ratio is a share of PO total earnings. For example, earnings of 1000 with a markup
		// of 300 gives 0.3. Any null input or zero earnings gives 0.
		dRMargin = getRatio(bdPOEarn, po.getTotalMarkup());
		dROverage = getRatio(bdPOEarn, po.getTotalOverageSplit());
		dRCommission = getRatio(bdPOEarn, po.getTotalCommission());

		invs = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, invoice.getParentType(), invoice.getParentDBID(), invoice.getParentID());
		for (CHSC_INVOICE inv : invs)
		{
			for (int nRow = 0; nRow < inv.getRowCount(); nRow++)
			{
				CHSC_INVOICELINE line = inv.getLine(nRow);
				if (line.isLot())
					bHasLots = true;
				else if (line.isPart())
				{
					// A part line counts as linked only when its parent line UID resolves to a
					// line on this PO.
					if (po.getLineByUID(line.getParentLineUID()) != null)
						bHasItems = true;
					else
						bHasUnlinkedItems = true;
				}
			}
		}
		
		// The credit side uses the sum of its own three credits as the total, so its ratios are
		// comparable with the PO's.
		BigDecimal bdEarn = BDMath.add(cc.getMarginCredit(), cc.getOverageCredit(), cc.getCommissionCredit());
		dCCMargin = getRatio(bdEarn, cc.getMarginCredit());
		dCCOverage = getRatio(bdEarn, cc.getOverageCredit());
		dCCCommission = getRatio(bdEarn, cc.getCommissionCredit());

		// Compare the ratios truncated to four decimal places.
		int nRMargin = (int) (dRMargin * 10000);
		// The cast truncates toward zero, so 0.12341 and 0.12349 both become 1234 and count as
		// equal.
		int nROverage = (int) (dROverage * 10000);
		int nRCommission = (int) (dRCommission * 10000);
		int nCCMargin = (int) (dCCMargin * 10000);
		int nCCOverage = (int) (dCCOverage * 10000);
		int nCCCommission = (int) (dCCCommission * 10000);
		
		bMarginDiff = (nRMargin != nCCMargin);
		bOverageDiff = (nROverage != nCCOverage);
		bCommissionDiff = (nRCommission != nCCCommission);
	}
	
	public void printX()
	{
		// Only overage and commission differences add a marker to the note; a margin difference is
		// shown only in the flag list.
		String strNote = "";
		if (bOverageDiff)
			strNote += ", **OVERAGE**";
		if (bCommissionDiff)
			strNote += ", **COMMISSION**";
		System.out.println(
			invD.getInvoice().getInvoiceNumber() + 
			", bHasLots=" + bHasLots +
			", bHasItems=" + bHasItems +
			", bHasUnlinkedItems=" + bHasUnlinkedItems +
			", bMarginDiff=" + bMarginDiff +
			", bOverageDiff=" + bOverageDiff +
			", bCommissionDiff=" + bCommissionDiff +
			strNote
		);	
	}	
	
	/**
	 * Converts both values to double and returns part/total. For example, 50 of 200 gives 0.25. A
	 * null argument or a zero total returns 0 rather than dividing.
	 */
	final double getRatio(BigDecimal bdTotal, BigDecimal bdPart)
	{
		double dR = 0;
		
		if ((bdTotal != null) && (bdPart != null))
		{
			double dTotal = bdTotal.doubleValue();
			if (dTotal != 0)
				dR = bdPart.doubleValue() / dTotal;
		}
		
		return dR;
	}

	public void adjust(PreviousCredit prev, PMT_PAYCHECKLINK link) throws SQLException
	{
		// Re-splits only when the invoices mix lots or unlinked parts with linked parts and the PO
		// has overage or commission. Credit 100 with PO ratios 0.3 commission and 0.2 overage
		// becomes 60 and 40: each ratio is scaled by the pair's sum, so the pair keeps the credit.
		if ((bHasLots || bHasUnlinkedItems) && bHasItems && ((dROverage != 0) || (dRCommission != 0)))
		{
			BigDecimal bdCommOverCredit = BDMath.add(link.getCommissionCredit(), link.getOverageCredit());
			// A null sum is treated as 0, which leaves the credit fields untouched.
			double dCommOverCredit = (bdCommOverCredit == null) ? 0 : bdCommOverCredit.doubleValue();
			if (dCommOverCredit != 0)
			{
				double dAdjCommCredit = dRCommission / (dRCommission + dROverage) * dCommOverCredit;
				double dAdjOverCredit = dROverage / (dRCommission + dROverage) * dCommOverCredit;
				
				link.setCommissionCredit(new BigDecimal(dAdjCommCredit));
				link.setOverageCredit(new BigDecimal(dAdjOverCredit));
			}

			// Take amounts are re-split with the same PO ratios, independently of the credits. So
			// one pair can be rewritten while the other, summing to zero, is not.
			BigDecimal bdCommOverTake = BDMath.add(link.getCommissionTake(), link.getOverageTake());
			double dCommOverTake = (bdCommOverTake == null) ? 0 : bdCommOverTake.doubleValue();
			if (dCommOverTake != 0)
			{
				double dAdjCommTake = dRCommission / (dRCommission + dROverage) * dCommOverTake;
				double dAdjOverTake = dROverage / (dRCommission + dROverage) * dCommOverTake;
				
				link.setCommissionTake(new BigDecimal(dAdjCommTake));
				link.setOverageTake(new BigDecimal(dAdjOverTake));
			}
			
			// The note is written whenever the outer condition holds, even if neither pair was
			// rewritten.
			link.setNotes("Using PO comm/over ratios.");
		}
	}
}
