/*
 * Checks whether one invoice's payout split matches its PO's earnings split. The constructor does
 * all the work: it loads the parent PO, turns its total markup, overage split and commission into
 * shares of its total earnings, and turns the current credit's margin, overage and commission into
 * shares of their sum. It then scans every line of every invoice on that PO for lot lines and for
 * part lines, linked or not, and sets one flag per ratio pair that differs at four decimal places.
 * printX writes these flags out, and adjust uses them to re-split a paycheck link's commission and
 * overage amounts.
 */
package ingen.oasis.payments2.payday.create;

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

/**
 * Compares an invoice's payout ratios against its PO's earnings ratios.
 *
 */
public class InvoicePayoutAuditor
{
    // passed in vals
    Invoice invD;
    /**
     * Supplies the margin, overage and commission credit whose shares are compared with the PO's.
     */
    CurrentCredit cc;

    // our fetched data
    CHSC_PO po;
    /**
     * Holds every invoice matching the first invoice's parent type, database and ID. The line scan
     * reads these, not just the invoice passed in.
     */
    CHSC_INVOICE[] invs;
    /**
     * Each of these three flags starts false and becomes true once any matching invoice line
     * qualifies. They are never reset.
     */
    boolean bHasLots = false;
    boolean bHasItems = false;
    boolean bHasUnlinkedItems = false;

    // our computed ratios
    double dRMargin;
    /**
     * Each PO ratio is a share of total PO earnings and falls back to 0 when a value is null or
     * the total is zero.
     */
    double dROverage;
    double dRCommission;
    double dCCMargin;
    double dCCOverage;
    double dCCCommission;
    
    // our comparison booleans
    boolean bMarginDiff;
    /**
     * Each flag is true when its PO ratio and credit ratio differ after rounding to four decimal
     * places.
     */
    boolean bOverageDiff;
    boolean bCommissionDiff;
    
    //------------------------------------------------------------------------

    //------------------------------------------------------------------------
    public InvoicePayoutAuditor(UserContext context, Invoice invD, CurrentCredit cc) throws SQLException
    {
        this.invD = invD;
        this.cc = cc;

        // The passed-in invoice supplies the parent database and ID used to fetch the PO, and
        // later the parent type used to find sibling invoices.
        CHSC_INVOICE invoice = invD.getInvoice();
        po =
            CHSC_PO_Factory.getInstance().getPO(context,
                                                invoice.getParentDBID(),
                                                invoice.getParentID());
        
        // compute po earnings ratios
        BigDecimal bdPOEarn = po.getTotalEarnings();
        // For example, PO earnings of 200 and markup of 50 give a margin ratio of 0.25.
        dRMargin = getRatio(bdPOEarn, po.getTotalMarkup());
        dROverage = getRatio(bdPOEarn, po.getTotalOverageSplit());
        dRCommission = getRatio(bdPOEarn, po.getTotalCommission());

        // get all invoices for this PO
        invs =
            CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context,
                                                                   invoice.getParentType(),
                                                                   invoice.getParentDBID(),
                                                                   invoice.getParentID());
        
        // walk through invoice lines
        for (CHSC_INVOICE i : invs)
        {
            // Uses a row index because lines are reached through getLine(row) up to getRowCount().
            for (int nRow = 0; nRow < i.getRowCount(); nRow++)
            {
                CHSC_INVOICELINE l = i.getLine(nRow);
                if (l.isLot())
                    bHasLots = true;
                else if (l.isPart())
                {
                    // A part line counts as linked only when its parent line UID resolves to a
                    // line on this PO. A part line whose lookup returns null marks the PO as
                    // having unlinked items.
                    if (po.getLineByUID(l.getParentLineUID()) != null)
                        bHasItems = true;
                    else
                        bHasUnlinkedItems = true;
                }
            }
        }

        // compute invoice earnings ratios
        BigDecimal bdEarn =
            BDMath.add(cc.getMarginCredit(), cc.getOverageCredit(), cc.getCommissionCredit());
        // The denominator is the sum of all three credits. With margin 60, overage 20 and
        // commission 20, the shares are 0.6, 0.2 and 0.2.
        dCCMargin = getRatio(bdEarn, cc.getMarginCredit());
        dCCOverage = getRatio(bdEarn, cc.getOverageCredit());
        dCCCommission = getRatio(bdEarn, cc.getCommissionCredit());
        
        // compute comparison booleans
        int nRMargin = (int)Math.round(dRMargin*10000);
        int nROverage = (int)Math.round(dROverage*10000);
        int nRCommission = (int)Math.round(dRCommission*10000);
        int nCCMargin = (int)Math.round(dCCMargin*10000);
        int nCCOverage = (int)Math.round(dCCOverage*10000);
        int nCCCommission = (int)Math.round(dCCCommission*10000);
        
        // Compares integers rather than the raw doubles, so tiny floating-point differences below
        // the fourth decimal do not raise a flag.
        bMarginDiff = nRMargin != nCCMargin;
        bOverageDiff = nROverage != nCCOverage;
        bCommissionDiff = nRCommission != nCCCommission;
        
    }// ctor
    
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public void printX()
    {
        // Only the overage and commission differences get the extra marker text. A margin
        // difference appears only as its boolean.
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
            strNote);
    }// printX
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    final double getRatio(BigDecimal bdTotal, BigDecimal bdPart)
    {
        // Returns 0 when either value is null or the total is zero, so no call here can divide by
        // zero.
        double dR = 0d;
        if (bdTotal != null && bdPart != null)
        {
            double dTotal = bdTotal.doubleValue();
            if (dTotal != 0)
                dR = bdPart.doubleValue() / dTotal;
        }
        return dR;
    }// getRatio
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public void adjust(PreviousCredit prev, PMT_PAYCHECKLINK l)
        throws SQLException
    {
        // only adjust POs that mix lots/unlinked items with linked items
        if (!bHasLots && !bHasUnlinkedItems)
            return;
        // Together with the check above, this lets adjust run only when the PO has linked part
        // lines plus lot lines or unlinked part lines.
        if (!bHasItems)
            return;

        // only adjust if we have non-zero ratios
        if (dROverage == 0 && dRCommission == 0)
            return;
        
        // get existing commission and overage amounts
        BigDecimal bdCommOverCredit = BDMath.add(l.getCommissionCredit(),
                                                 l.getOverageCredit());
        // The combined commission+overage credit is re-split by PO ratios, each scaled by the
        // pair's sum. Combined 100 with commission ratio 0.3 and overage ratio 0.1 gives 75 and 25.
        // The new pair sums to the old total.
        double dCommOverCredit = bdCommOverCredit == null ?
            0d : bdCommOverCredit.doubleValue();
        // A zero combined credit is left as it is, so the link's existing values stay untouched.
        if (dCommOverCredit != 0)
        {
            // adjust using po ratios
            double dAdjCommCredit = dRCommission / (dRCommission + dROverage) * dCommOverCredit;
            // The earlier guard ensures the commission and overage ratios are not both zero, so
            // their sum is never zero here.
            double dAdjOverCredit = dROverage / (dRCommission + dROverage) * dCommOverCredit;

            // new BigDecimal(double) keeps the full binary expansion of the double, so these
            // values are not rounded to cents.
            l.setCommissionCredit(new BigDecimal(dAdjCommCredit));
            l.setOverageCredit(new BigDecimal(dAdjOverCredit));
        }

        // Takes are re-split by the same PO ratios, independently of the credits. For example, a
        // combined take of 40 with ratios 0.3 and 0.1 becomes 30 and 10.
        BigDecimal bdCommOverTake = BDMath.add(l.getCommissionTake(),
                                               l.getOverageTake());
        double dCommOverTake = bdCommOverTake == null ?
            0d : bdCommOverTake.doubleValue();
        if (dCommOverTake != 0)
        {
            // adjust using po ratios
            double dAdjCommTake = dRCommission / (dRCommission + dROverage) * dCommOverTake;
            double dAdjOverTake = dROverage / (dRCommission + dROverage) * dCommOverTake;

            l.setCommissionTake(new BigDecimal(dAdjCommTake));
            l.setOverageTake(new BigDecimal(dAdjOverTake));
        }

        // The note is written whenever the ratio guards pass, even if both combined amounts were
        // zero and nothing changed.
        l.setNotes("Using PO comm/over ratios.");

    }// adjust
    //------------------------------------------------------------------------


}// class InvoicePayoutAuditor
