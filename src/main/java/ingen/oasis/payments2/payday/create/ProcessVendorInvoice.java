package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.math.Constants;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;

import norian.math.BDMath;

/**
 * Vendor-invoice handler. Received money is split between commission and overage credit in
 * proportion to the invoice's estimates.
 */
public class ProcessVendorInvoice implements IProcess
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

                // fetch previous payout
                PMT_PAYCHECK_DOCUMENT doc = paycheck.getDocument(context, strAccountID, true);
                // Reversal writes straight onto this paycheck's link for the account rather than
                // going through CurrentCredit, so the takes are set here as well.
                PMT_PAYCHECKLINK l = doc.getLink(invD.getInvoiceDBID(), invD.getInvoiceID(), true);

                // negate the payout values
                if (pc.getSalesCredit() != null)
                    l.setSalesCredit(pc.getSalesCredit().negate());
                // A null sum leaves that link field as it was.
                if (pc.getCommissionCredit() != null)
                    l.setCommissionCredit(pc.getCommissionCredit().negate());
                if (pc.getOverageCredit() != null)
                    l.setOverageCredit(pc.getOverageCredit().negate());
                if (pc.getMarginCredit() != null)
                    l.setMarginCredit(pc.getMarginCredit().negate());

                // reverse the previous payout values and return
                // this involves re-taking what was taken
                CHSC_ACCOUNT acct = 
                    CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context,
                                                                      strAccountID);
                // Each take is the negated credit prorated by the account's percentage. A credit
                // of -200 at 40 percent gives a take of -80.
                if (acct != null)
                {
                    l.setCommissionPercent(acct.getPercentOfCommission());
                    l.setCommissionTake(Util.prorate(l.getCommissionCredit(),
                                                     acct.getPercentOfCommission()));
                    l.setOveragePercent(acct.getPercentOfOverage());
                    l.setOverageTake(Util.prorate(l.getOverageCredit(),
                                                  acct.getPercentOfOverage()));
                    l.setMarginPercent(acct.getPercentOfMargin());
                    l.setMarginTake(Util.prorate(l.getMarginCredit(),
                                                 acct.getPercentOfMargin()));
                }
                else
                {
                    // With no account found, every percentage is 100, so each take equals the full
                    // negated credit.
                    l.setCommissionPercent(Constants.bd100);
                    l.setCommissionTake(Util.prorate(l.getCommissionCredit(),
                                                     Constants.bd100));
                    l.setOveragePercent(Constants.bd100);
                    l.setOverageTake(Util.prorate(l.getOverageCredit(),
                                                  Constants.bd100));
                    l.setMarginPercent(Constants.bd100);
                    l.setMarginTake(Util.prorate(l.getMarginCredit(),
                                                 Constants.bd100));
                }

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
        // Null estimates and received amounts become zero before the sign test.
        BigDecimal bdEstCommission = Util.nullcheck(invD.getEstCommission());
        BigDecimal bdEstOverage = Util.nullcheck(invD.getEstOverage());
                
        // create new empty credit block
        CurrentCredit cc = new CurrentCredit(context, invD);
        // Vendor sales credit is the invoice's material cost, possibly null.
        cc.setSalesCredit(invD.getMaterialCost());

        // if we're dealing with a short payment/return, we need to adjust stuff
        // accordingly
        if (bdReceived.doubleValue() < 0d)
        {
            // sanitize values for short payment/return
            payoutRule(cc, bdReceived.abs(),
                       bdEstCommission.abs(),
                       bdEstOverage.abs());

            // negate all the calculations
            cc.negateEarnings();
        }
        else
        {
            // Zero or positive received amounts go here. Negative ones were run on absolute values
            // above and then negated.
            payoutRule(cc, bdReceived,
                       bdEstCommission,
                       bdEstOverage);
        }

        // apply our rules
        cc.apply(paycheck);
    
    }// doPayout
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    void payoutRule(CurrentCredit cc,
                    BigDecimal bdReceived,
                    BigDecimal bdEstCommission,
                    BigDecimal bdEstOverage)
    {
        // check for null commission/overage values, we need some
        if (bdEstCommission == null)
            bdEstCommission = BigDecimal.ZERO;
        // Both estimates must be non-null before they are added and divided.
        if (bdEstOverage == null)
            bdEstOverage = BigDecimal.ZERO;

        // compute the ratio of commission/overage
        BigDecimal bdEstEarn = BDMath.add(bdEstCommission, bdEstOverage);
        // With no estimated commission or overage, the whole received amount goes to commission
        // and overage is zero.
        if (bdEstEarn == null || bdEstEarn.doubleValue() == 0d)
        {
            // no commission/overage, so just apply to commission
            cc.setCommissionCredit(bdReceived);
            cc.setOverageCredit(BigDecimal.ZERO);
        }
        else
        {
            // get commission and overage ratios
            double dEstEarn = bdEstEarn.doubleValue();
            // With estimated commission 30 and overage 10, the ratios are 0.75 and 0.25. Received
            // 200 then splits into 150 commission and 50 overage.
            double dRComm = bdEstCommission.doubleValue() / dEstEarn;
            double dROver = bdEstOverage.doubleValue() / dEstEarn;

            // apply these ratios to our intended amount
            double dReceived = bdReceived.doubleValue();
            
            // apply split amounts to our fields
            cc.setCommissionCredit(BigDecimal.valueOf(dRComm * dReceived).setScale(2, RoundingMode.HALF_UP));
            // Commission is rounded to cents and overage takes the rest, so the two add up to the
            // received amount.
            cc.setOverageCredit(BDMath.subtract(bdReceived, cc.getCommissionCredit()));
        }

    }// payoutRule
    //------------------------------------------------------------------------


}// class ProcessVendorInvoice
