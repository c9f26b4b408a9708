package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Sell-invoice handler. Its payouts set only sales credit and margin credit.
 */
public class ProcessSellInvoice implements IProcess
{
    //------------------------------------------------------------------------
    @Override
    public void doReversals(UserContext context, Invoice invD, PMT_PAYCHECK paycheck)
        throws SQLException
    {
        // fetch accounts involved with this invoice's doc AND line links
        String[] astr = SQL.getStringArray(
            context.getAnyConnection(),
            " SELECT AccountID " +
            " FROM PMT_PaycheckLink " +
            " WHERE InvoiceDBID = " + DBObject.quote(invD.getInvoiceDBID()) +
            " AND InvoiceID = " + invD.getInvoiceID());
        
        // go through account-specific previous credits
        for (String strAccountID : astr)
        {
            // we can't reverse an account that's present in this invoice
            // this would've been done elsewhere
            if (!invD.hasAccount(strAccountID))
            {
                // fetch previous credit values totals for this account
                PreviousCredit pc = new PreviousCredit(context, invD, strAccountID);

                // create new empty credit block
                CurrentCredit cc = new CurrentCredit(context, invD);

                // negate previous credits to create takebacks
                if (pc.getSalesCredit() != null)
                    cc.setSalesCredit(pc.getSalesCredit().negate());
                // Only sales and margin are taken back, matching what payoutRule sets. A null sum
                // leaves that credit unset on the new block.
                if (pc.getMarginCredit() != null)
                    cc.setMarginCredit(pc.getMarginCredit().negate());

                // reverse the previous payout values and return 
                cc.apply(paycheck);

            }// if we don't have this account in our invoice
            
        }// foreach other accounts involved with this invoice
    
    }// doReversals
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    @Override
    public void doPayout(UserContext context, Invoice invD, PMT_PAYCHECK paycheck)
        throws SQLException
    {
        // pull the values from the parent invoice record
        BigDecimal bdReceived = Util.nullcheck(invD.getReceived());
        // Null invoice amounts become zero so the deductions below never see null.
        BigDecimal bdMaterialSell = Util.nullcheck(invD.getMaterialSell());
        BigDecimal bdMaterialCost = Util.nullcheck(invD.getMaterialCost());
        BigDecimal bdFreightSell = Util.nullcheck(invD.getFreightSell());
        BigDecimal bdFreightCost = Util.nullcheck(invD.getFreightCost());
        BigDecimal bdMiscSell = Util.nullcheck(invD.getMiscSell());
        BigDecimal bdMiscCost = Util.nullcheck(invD.getMiscCost());
        BigDecimal bdRestockSell = Util.nullcheck(invD.getRestockSell());
        BigDecimal bdRestockCost = Util.nullcheck(invD.getRestockCost());
        BigDecimal bdTax = Util.nullcheck(invD.getTax());
                
        // create new empty credit block
        CurrentCredit cc = new CurrentCredit(context, invD);
        // Sales credit is the stored material sell, possibly null, and is set before the sign
        // check. A negative received amount (short payment/return) runs the rule on absolute
        // values and then negates the earnings. Zero or positive goes straight through.
        cc.setSalesCredit(invD.getMaterialSell());

        // if we're dealing with a short payment/return, we need to adjust stuff
        // accordingly
        if (bdReceived.doubleValue() < 0d)
        {
            // sanitize values for short payment/return
            payoutRule(cc, bdReceived.abs(), bdMaterialSell.abs(),
                       bdMaterialCost.abs(),
                       bdFreightSell.abs(), bdFreightCost.abs(),
                       bdMiscSell.abs(), bdMiscCost.abs(),
                       bdRestockSell.abs(), bdRestockCost.abs(),
                       bdTax.abs());

            // negate all the calculations
            cc.negateEarnings();
        }
        else
        {
            // Example: received 1000, tax 50, freight sell 30, misc and restock 0, material cost
            // 600 gives 1000-50-30-600 = 320. With material sell 950 the margin is 350, so 320
            // stands, while 400 would be capped to 350. PAYCHECK_SHARE_INVOICE_ACTIONS deducts the
            // cost side of freight, restock and misc instead of the sell side. The cap is on
            // unless its preference is set false.
            payoutRule(cc, bdReceived,
                       bdMaterialSell,
                       bdMaterialCost,
                       bdFreightSell, bdFreightCost,
                       bdMiscSell, bdMiscCost,
                       bdRestockSell, bdRestockCost,
                       bdTax);
        }

        // apply our rules
        cc.apply(paycheck);
    
    }// doPayout
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    void payoutRule(CurrentCredit cc,
                     BigDecimal bdReceived,
                     BigDecimal bdMaterialSell,
                     BigDecimal bdMaterialCost,
                     BigDecimal bdFreightSell,
                     BigDecimal bdFreightCost,
                     BigDecimal bdMiscSell,
                     BigDecimal bdMiscCost,
                     BigDecimal bdRestockSell,
                     BigDecimal bdRestockCost,
                     BigDecimal bdTax)
    {
        // remove variables
        if (CHSC_PREFERENCES.getPreference("PAYCHECK_SHARE_INVOICE_ACTIONS", false))
            bdReceived = BDMath.subtract(bdReceived, bdTax, bdFreightCost,
                                     bdRestockCost, bdMiscCost);
        else
            bdReceived = BDMath.subtract(bdReceived, bdTax, bdFreightSell,
                                     bdRestockSell, bdMiscSell);

        // deduct material cost
        bdReceived = BDMath.subtract(bdReceived, bdMaterialCost);

        // cap earnings at just margin
        if (CHSC_PREFERENCES.getPreference("PAYCHECK_CAP_EARNINGS", true))
        {
            // compute the available margin
            BigDecimal bdMargin = BDMath.subtract(bdMaterialSell, bdMaterialCost);

            // cap the earnings, just in case
            if (bdReceived.compareTo(bdMargin) > 0)
                bdReceived = bdMargin;
        }

        // apply the results
        cc.setMarginCredit(bdReceived);

    }// payoutRule
    //------------------------------------------------------------------------


}// class ProcessSellInvoice
