/*
 * Runs one editing action, named by the "action" query parameter, against a single payment.
 * Depending on the action it edits paid amounts on invoice link lines, rescans the invoice rows,
 * sets the posted flag, or creates or deletes adjustment (deduction) records, and it writes
 * action-specific results into jResponse. Cases that alter the payment raise a changed flag, and
 * after the switch the payment is saved and committed once. Adjustment cases save and commit their
 * own records straight away. Helpers read the request body (nested "data" or top-level), read
 * decoded query parameters, and sum deduction amounts for the balance selection.
 */
package ingen.oasis.payments.awi.editor.actions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.adjustments.api.AdjustmentsData;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Constants;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * Actions used by the payments editor API. The API sends an 'action' query param identifying what kind of action to perform (at this point)
 */
public class PaymentEditorActions
{


    /**
     * Query parameter name whose value picks the switch case in processAction.
     */
    private static String ACTION_KEY = "action";

    /**
     * Perform an action by request via the 'action' query parameter.
     *
     *
     * @param ctx context - stuff we need to get at to do what we need to do
     * @param jResponse the response to fill with data for the api (gets returned in the response.data param
     * @param jRequest the request - the parsed body as JSON.
     * @param payment the payment object. Actions operate on the current payment
     * @throws Exception
     */
    public static void processAction(APIContext ctx, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {

        // getQueryParam turns a blank value into null, so with no action the whole switch and save
        // are skipped and the response only carries Saved=false.
        String strAction = getQueryParam(ctx, ACTION_KEY);
        boolean bChanged = false;
        boolean bSaved = false;
        // Row count before the action. The rescan cases compare against it so that a rescan which
        // adds or drops rows gets saved; a rescan that keeps the same count leaves bChanged false.
        int nOrinalRowCount = payment.getRowCount();
        int nNewRowCount = -1;
        if (!NString.isBlank(strAction)) {
            // The payment's manufacturer is needed to build the UpdateClosure. The selection cases
            // use the closure to recompute a row after its paid amount changes, and
            // SelectAllInvoices also reads its invoice base.
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), payment.getManufacturerID());
            UpdateClosure closure = new UpdateClosure(ctx.getUserContext(), mfg, payment);
            switch (strAction) {
                // Request data carries validAction, invoiceNumber and paidAmount. Validate stores
                // the amount only when the line has nothing paid yet; otherwise it returns
                // formatted figures instead, e.g. existing 40, new 60 gives AmountPaid 40,
                // NewTotalPaid 100, NewPaid 60, Valid false, and nothing changes. Add and Set then
                // let the client accumulate or replace.
                case "AddNewInvoiceAmount": {
                    String strValidAction = getData(jRequest).getStringForKey("validAction");
                    String strInvoiceNumber = getData(jRequest).getStringForKey("invoiceNumber");
                    BigDecimal bdPaidNow = getData(jRequest).getBigDecimalForKey("paidAmount");
                    boolean bFound = false;
                    CHSC_INVOICE invoice = payment.getInvoice(strInvoiceNumber);
                    if (invoice != null) {
                        bFound = true;
                        // The invoice's row index locates the payment link line whose paid amount
                        // is edited.
                        int nInvoice = payment.getRow(strInvoiceNumber);
                        CHSC_PAYMENTLINK link = payment.getLine(nInvoice);
                        switch (strValidAction) {
                            case "Validate":
                                boolean bValid = true;
                                if ((link.getAmountPaid() == null) || (link.getAmountPaid().doubleValue() == 0)) {
                                    link.setAmountPaid(bdPaidNow);
                                    bChanged = true;
                                } else {
                                    jResponse.set("AmountPaid", Styles.getInstance().CFormat(link.getAmountPaid()));
                                    jResponse.set("NewTotalPaid", Styles.getInstance().CFormat(bdPaidNow.add(link.getAmountPaid())));
                                    jResponse.set("NewPaid", Styles.getInstance().CFormat(bdPaidNow));
                                    bValid = false;
                                }
                                jResponse.set("Valid", bValid);
                                break;
                            case "Add":
                                // Add accumulates onto the current paid amount, e.g. 40 + 60 =
                                // 100, whereas Set below replaces it with 60.
                                link.setAmountPaid(bdPaidNow.add(link.getAmountPaid()));
                                bChanged = true;
                                break;
                            case "Set":
                                link.setAmountPaid(bdPaidNow);
                                bChanged = true;
                                break;
                        }
                    }
                    // Found is false when the invoice number is not on this payment, and then
                    // nothing is changed.
                    jResponse.set("Found", bFound);
                    break;
                }

                // Commissioned payments rescan with the showClosed query flag and a third argument
                // of true. Other payments only rescan for unpaid invoices.
                case "RescanInvoices": {
                    if (payment.isCommissioned()) {
                        boolean bShowClosed = NString.convertStringToBoolean(getQueryParam(ctx, "showClosed"));
                        payment.scanForNewInoices(ctx.getUserContext(), bShowClosed, true);
                    } else {
                        payment.scanForUnpaidInvoices(ctx.getUserContext());
                    }
                    nNewRowCount = payment.getRowCount();
                    if (nOrinalRowCount != nNewRowCount) {
                        bChanged = true;
                    }
                    break;
                }


                case "PostPayment": {
                    // The posted flag is stored as "Y"/"N". The selection cases below check
                    // isPosted and do nothing on a posted payment.
                    payment.setPosted("Y");
                    bChanged = true;
                    break;
                }

                case "UnPostPayment": {
                    payment.setPosted("N");
                    bChanged = true;
                    break;
                }


                // Each row is handled on its own: a failure is logged and the loop moves on.
                // bChanged is set only after a row's amount and closure update both succeed.
                case "SelectAllInvoices": {
                    // select all unpaid invoices - add payment to the amount in the payment column
                    if (!payment.isPosted()) {

                        // don't waist time if already posted

                        for (int nIndex = 0; nIndex < payment.getRowCount(); nIndex++) {
                            try {
                                if (payment.isSell() || payment.isVendorPayment()) {
                                    CHSC_PAYMENTLINK l = payment.getLine(nIndex);
                                    CHSC_INVOICE inv = l.getInvoice(ctx.getUserContext());
                                    // Sell and vendor payments pay the invoice's remaining
                                    // balance, e.g. total 500 with 200 already paid sets the line
                                    // to 300.
                                    l.setAmountPaid(inv.getTotalPrice().subtract(inv.getAmountPaid(inv.getContext().getAnyConnection(), true)));
                                } else {
                                    CHSC_PAYMENTLINK l = payment.getLine(nIndex);
                                    CHSC_INVOICE inv = l.getInvoice(ctx.getUserContext());
                                    // Other payments take the expected payment minus the closure's
                                    // invoice base for this row minus the line's current paid
                                    // amount.
                                    l.setAmountPaid(inv.getExpectedPayment(ctx.getUserContext()).subtract(closure.getInvoiceBase(nIndex)).subtract(l.getAmountPaid()));
                                }
                                // Recomputes row nIndex in the closure from the newly set paid
                                // amount.
                                closure.updateCloseure(nIndex, true);
                                bChanged = true;
                            } catch (Exception ex) {
                                Debug.getInstance().log(ex);
                            }
                        }
                    }
                    break;
                }

                // Spreads the check amount over rows in order. The starting balance is checkAmount
                // minus (total commission minus deductions), e.g. 1000 - (300 - 50) = 750. Each
                // row then receives at most its amount due now until the balance is used up.
                case "SelectBalanceInvoices": {
                    // select enough invoices to reach the payment amount
                    if (!payment.isPosted()) {

                        // don't waist time if already posted

                        BigDecimal bdBal = getData(jRequest).getBigDecimalForKey("checkAmount");
                        if (bdBal == null) {
                            // A missing checkAmount counts as zero.
                            bdBal = Constants.bd0;
                        }

                        BigDecimal bd = payment.getTotalCommission();
                        BigDecimal bdDeducts = getDeducts(ctx.getUserContext(), payment);

                        if (bd != null) {
                            bd = bdBal.subtract(bd.subtract(bdDeducts));
                        }

                        try {
                            // The loop stops at the last row or as soon as the balance is no
                            // longer positive.
                            for (int nIndex = 0; (nIndex < payment.getRowCount()) && (bd.doubleValue() > 0); nIndex++) {

                                CHSC_PAYMENTLINK link = payment.getLine(nIndex);
                                if (link != null) {
                                    if (link.getInvoice(ctx.getUserContext()) != null) {
                                        BigDecimal bdAmountDue = link.getInvoice(ctx.getUserContext()).getAmountDue(ctx.getUserContext(), true);
                                        BigDecimal bdWasPaid = link.getAmountPaid();
                                        if (bdAmountDue == null) {
                                            bdAmountDue = Constants.bd0;
                                        }
                                        if (bdWasPaid == null) {
                                            bdWasPaid = Constants.bd0;
                                        } else {
                                            // A previously paid amount is returned to the balance
                                            // and the line is cleared before recomputing, so
                                            // repeating the selection redistributes rather than
                                            // double counts, e.g. balance 100 and line paid 30
                                            // gives balance 130.
                                            bd = bd.add(bdWasPaid);
                                            link.setAmountPaid(Constants.bd0);
                                        }
                                        BigDecimal bdPay = link.getInvoiceDueNow(ctx.getUserContext(), true);

                                        // Caps the payment at the balance. With due 200 and
                                        // balance 130 the line gets 130 and the balance becomes 0,
                                        // ending the loop. With due 50 the line gets 50 and 80
                                        // remains.
                                        if (bdPay.compareTo(bd) > 0) {
                                            bdPay = bd;
                                            bd = Constants.bd0;
                                        } else {
                                            bd = bd.subtract(bdPay);
                                        }
                                        link.setAmountPaid(bdPay);
                                        closure.updateCloseure(nIndex, true);
                                        bChanged = true;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // An exception stops the remaining rows but keeps the lines already
                            // set, and bChanged keeps its value, so those are still saved.
                            Debug.getInstance().log(ex);
                        }
                        // Listeners are notified after the distribution even when it ended early
                        // through an exception.
                        payment.fireListeners();
                    }
                    break;
                }


                // Writes zero into column 0 of every row through setValueAt, then recomputes each
                // row in the closure. Only done for an unposted payment.
                case "UnSelectAllInvoices": {
                    if (!payment.isPosted()) {   // only if payment is not posted
                        BigDecimal bd = Constants.bd0;
                        for (int nIndex = 0; (nIndex < payment.getRowCount()); nIndex++) {
                            payment.setValueAt(bd, nIndex, 0);
                            closure.updateCloseure(nIndex, true);
                            bChanged = true;
                        }
                    }
                    break;
                }

                case "ShowUnpaidInvoices": {
                    // rescan for unpaid invoices (maybe someone else paid some). Remove those from the list.
                    payment.scanForUnpaidInvoices(ctx.getUserContext());
                    nNewRowCount = payment.getRowCount();
                    if (nOrinalRowCount != nNewRowCount) {
                        bChanged = true;
                    }
                    break;
                }


                case "ShowAllInvoices": {
                    boolean bShowClosed = NString.convertStringToBoolean(getQueryParam(ctx, "showClosed"));
                    // Same call as the commissioned RescanInvoices branch, but with false as the
                    // third argument.
                    payment.scanForNewInoices(ctx.getUserContext(), bShowClosed, false);
                    nNewRowCount = payment.getRowCount();
                    if (nOrinalRowCount != nNewRowCount) {
                        bChanged = true;
                    }
                    break;
                }

                // The new deduction gets sequence maxIndex + 1, e.g. maxIndex 3 gives sequence and
                // row index 4. It is saved and committed immediately and the AdjustmentsData
                // update id is bumped. bChanged is not set, so Saved stays false for this action.
                case "AddNewAdjustment": {
                    // adds a new adjustment.
                    int nMaxIndex = norian.math.Integer.parse(getQueryParam(ctx, "maxIndex"));
                    int nNewIndex = nMaxIndex + 1;
                    CHSC_PAYMENT_DEDUCTION adjustment = new CHSC_PAYMENT_DEDUCTION(payment);
                    adjustment.setSequence(nNewIndex);
                    adjustment.save(ctx.getConnection());
                    ctx.getUserContext().commit();
                    PaymentEditorHandler.incrementUpdateID(ctx.getUserContext(), payment, "AdjustmentsData");
                    jResponse.set("NewRow", AdjustmentsData.getRowObject(ctx, payment, adjustment, nNewIndex));
                    jResponse.set("Added", true);
                    break;
                }

                // The row id comes from AdjustmentsData.getRowObject. The deduction is looked up
                // only when its DBID and payment id match the current payment, so an id belonging
                // to another payment yields Removed=false.
                case "RemoveAdjustment": {
                    // removes an adjustment. (data = rowID + index)
                    String strRowID = getData(jRequest).getStringForKey("rowID");
                    getData(jRequest).getIntegerForKey("index");

                    boolean bRemoved = false;
                    if (!NString.isBlank(strRowID)) {
                        // id for rows looks like 'adjustment:DBID:paymentID:sequence' (see AdjustmentsData.getRowObject())
                        String[] strs = NString.splitByColon(strRowID);
                        // A row id that does not split into exactly four colon-separated parts is
                        // ignored.
                        if ((strs != null) && (strs.length == 4)) {
                            String strDBID = strs[1];
                            int nPaymentID = norian.math.Integer.parse(strs[2]);
                            int nSequenceID = norian.math.Integer.parse(strs[3]);

                            CHSC_PAYMENT_DEDUCTION adj = null;
                            if (strDBID.equals(String.valueOf(payment.getDBID())) && (nPaymentID == payment.getPaymentID())) {
                                adj = CHSC_PAYMENT_DEDUCTION.getDeduction(ctx.getUserContext(), strDBID, nPaymentID, nSequenceID );
                            }

                            if (adj != null) {
                                adj.delete(ctx.getConnection());
                                ctx.getUserContext().commit();
                                bRemoved = true;
                            }
                        }
                    }
                    jResponse.set("Removed", bRemoved);
                    break;
                }
            }

            // A single save and commit covers every payment-level change made by the action.
            if (bChanged) {
                payment.save(ctx.getConnection());
                ctx.getUserContext().commit();
                bSaved = true;
            }
        }
        // Saved is always present in the response, even when no action ran.
        jResponse.set("Saved", bSaved);
    }


    /**
     * Gets the data object from a json request. If there is in fact a 'data' key, return that value. If not, return the passed object.
     * Eventually, we won't need this, but with the re use of the table due to the sub-tabs, currently the POST requests are not under 'data'
     * @param request the request
     * @return data portion of the json request, or the request if there is not one.
     */
    protected static JObject getData(JObject request) {
        // Returns the nested "data" object when present, otherwise the whole request, so both body
        // layouts are accepted.
        if (request.getObjectForKey("data") != null) {
            return request.getObjectForKey("data");
        }
        return request;
    }

    /**
     * Get a query parameter by name
     * @param ctx the context to query
     * @param key the query key
     * @return the query value from the url
     */
    protected static String getQueryParam(APIContext ctx, String key) {
        // The value is URL-decoded, and a blank result is returned as null so callers can test for
        // absence with one check.
        String value = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));
        if (NString.isBlank(value)) {
            return null;
        } else {
            return value;
        }
    }


    /**
     * Get total payment deductions across all adjustments
     * @return  total deduction amount
     */
    static BigDecimal getDeducts(UserContext context, CHSC_PAYMENT payment)
    {
        // The sum starts at zero and skips deductions with no amount. If the lookup or loop
        // throws, the error is logged and the sum reached so far is returned, which is zero if the
        // lookup itself failed.
        BigDecimal bdDeducts = Constants.bd0;

        try {
            CHSC_PAYMENT_DEDUCTION[] deductions = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context, payment.getDBID(), payment.getPaymentID());
            if (deductions != null) {
                for (int nIndex = 0; nIndex < deductions.length; nIndex++) {
                    CHSC_PAYMENT_DEDUCTION cps = deductions[nIndex];
                    if (cps.getAmountPaid() != null) {
                        bdDeducts = bdDeducts.add(cps.getAmountPaid());
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return bdDeducts;
    }
}
