/*
 * Holds an invoice's current credit amounts for sales, commission, overage and margin, which
 * callers set before calling apply. apply walks the invoice's splits. For each split's account it
 * fills the paycheck link for the invoice with the invoice's cost, sell, tax and payment figures.
 * It sets each credit to the split's share less what the account was credited before, derives each
 * take from the account's percentages, and then lets an InvoicePayoutAuditor adjust the link
 * against the previous credit. negateEarnings flips the sign of the earning credits.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CurrentCredit {
    private CHSC_POSPLIT        split;

    // These numbers are the actual stuff.

    private BigDecimal          bdSalesCredit;          // Gross sale
    private BigDecimal          bdCommissionCredit;     // The commission
    private BigDecimal          bdOverageCredit;
    private BigDecimal          bdMarginCredit;         // Margin earned.

    /**
     * The credit amounts must be set before apply, which reads them as they stand.
     */
    UserContext context;
    Invoice     invD;

    public CurrentCredit(UserContext context, Invoice invD) throws SQLException {
        this.context = context;
        this.invD = invD;
    }

    public void apply(PMT_PAYCHECK paycheck) throws SQLException {
        PMT_PAYCHECK_DOCUMENT doc;

       for(CHSC_POSPLIT s:invD.getSplits()){
            // Each split's account gets its own document, and that document gets the link for this
            // invoice.
            doc = paycheck.getDocument(context, s.getAccountID(), true);

            PMT_PAYCHECKLINK l = doc.getLink(invD.getInvoiceDBID(), invD.getInvoiceID(), true);

            l.setOrderSplit(s.getPercentOfCommission());
            l.setMaterialCost(invD.getMaterialCost());
            l.setMaterialSell(invD.getMaterialSell());
            l.setFreightCost(invD.getFreightCost());
            l.setFreightSell(invD.getFreightSell());
            l.setRestockCost(invD.getRestockCost());
            l.setRestockSell(invD.getRestockSell());
            l.setMiscCost(invD.getMiscCost());
            l.setMiscSell(invD.getMiscSell());
            l.setTax(invD.getTax());
            l.setEstCommission(invD.getEstCommission());
            l.setEstOverage(invD.getEstOverage());
            l.setReceived(invD.getReceived());
            l.setReceivable(invD.getReceivable());
            l.setReceivedNow(invD.getReceivedNow());


            CHSC_ACCOUNT acct;

            acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, s.getAccountID());


            // Holds what this account was credited for this invoice before, which is subtracted
            // from the new share below.
            PreviousCredit prev = new PreviousCredit(context, invD, s.getAccountID());

            // Each credit is prorated by the split first, then the account's previous credit is
            // subtracted.
            l.setSalesCredit(BDMath.subtract(Util.prorate(bdSalesCredit, s.getPercentOfCommission()),prev.getSalesCredit()));
            l.setCommissionCredit(BDMath.subtract(Util.prorate(bdCommissionCredit, s.getPercentOfCommission()),prev.getCommissionCredit()) );
            l.setOverageCredit(BDMath.subtract(Util.prorate(bdOverageCredit, s.getPercentOfCommission()),prev.getOverageCredit()));
            l.setMarginCredit(BDMath.subtract(Util.prorate(bdMarginCredit, s.getPercentOfCommission()),prev.getMarginCredit()));

            if(acct != null) {
                l.setCommissionPercent(acct.getPercentOfCommission());
                // Each take is computed from the link's credit after the previous credit was
                // subtracted, so it pays only the new amount.
                l.setCommissionTake(Util.prorate(l.getCommissionCredit(),acct.getPercentOfCommission()));

                l.setOveragePercent(acct.getPercentOfOverage());
                l.setOverageTake(Util.prorate(l.getOverageCredit(),acct.getPercentOfOverage()));

                l.setMarginPercent(acct.getPercentOfMargin());
                l.setMarginTake(Util.prorate(l.getMarginCredit(),acct.getPercentOfMargin()));
            } else {
                // When the account cannot be found, each percentage defaults to Constants.bd100.
                l.setCommissionPercent(Constants.bd100);
                l.setCommissionTake(Util.prorate(l.getCommissionCredit(),Constants.bd100));

                l.setOveragePercent(Constants.bd100);
                l.setOverageTake(Util.prorate(l.getOverageCredit(),Constants.bd100));

                l.setMarginPercent(Constants.bd100);
                l.setMarginTake(Util.prorate(l.getMarginCredit(),Constants.bd100));
            }

            // A new auditor is built for each split and given this credit object, then checks the
            // finished link against the previous credit.
            InvoicePayoutAuditor ipa = new InvoicePayoutAuditor(context, invD, this);

            ipa.adjust(prev, l);

        }

   }


    public void setSalesCredit(BigDecimal bd) {
        bdSalesCredit = bd;
    }
    public BigDecimal getSalesCredit() {
        return bdSalesCredit;
    }

    public void setCommissionCredit(BigDecimal bd) {
        bdCommissionCredit = bd;
    }

    public BigDecimal getCommissionCredit() {
        return bdCommissionCredit;
    }

    public void setOverageCredit(BigDecimal bd) {
        bdOverageCredit = bd;
    }

    public BigDecimal getOverageCredit() {
        return bdOverageCredit;
    }

    public void setMarginCredit(BigDecimal bd) {
        bdMarginCredit = bd;
    }

    public BigDecimal getMarginCredit() {
        return bdMarginCredit;
    }

    /**
     * Sales credit is left unchanged, and null amounts stay null.
     */
    public void negateEarnings() {
        if(bdOverageCredit != null) {
            bdOverageCredit = bdOverageCredit.negate();
        }
        if(bdCommissionCredit != null) {
            bdCommissionCredit = bdCommissionCredit.negate();
        }
        if(bdMarginCredit != null) {
            bdMarginCredit =bdMarginCredit.negate();
        }
    }

}
