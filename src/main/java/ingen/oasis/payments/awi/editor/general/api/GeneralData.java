/*
 * Serves the general section of a payment editor: get turns one payment into a JSON response for
 * the front end, and update writes one edited field back to it. get fills in display values, the
 * payment-type and unposted-batch dropdowns, and the manufacturer and customer names. It also
 * reconciles the check amount against total commission, with getDeducts and getForward supplying
 * the adjustments. update calls updateValues to change the payment in memory, and saves, commits
 * and bumps the editor's update counter only when that reports a change.
 */
package ingen.oasis.payments.awi.editor.general.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
import istad.chs.payments.CHSC_PAYMENT_TYPE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.NString;
import norian.util.Styles;

public class GeneralData extends BasePaymentEditorAxiosApi {

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment)
            throws Exception {
        Styles styles = Styles.getInstance();
        //
        //  Setup the types and related data
        //
        jResponse.set("ShowClosed", false);
        //
        //  Handle the basic "payment" data (date and checknumber/amount)
        //
        jResponse.set("Posted", payment.isPosted());
        // Missing dates are sent as empty strings rather than null, here and for the other dates
        // below.
        jResponse.set("PostedDate", payment.getPostedDate() != null ? DateUtil.getHumanReadable(payment.getPostedDate()) : "");
        jResponse.set("CheckNumber", payment.getCheckNumber());
        // CheckAmount is formatted with the istad.print Styles singleton, while the reconciliation
        // amounts below use the norian.util instance held in styles.
        jResponse.set("CheckAmount", istad.print.Styles.getInstance().CFormat(payment.getCheckAmount()));
        //
        //  Grab the types and stuff them in an array (this is a dropdown)
        //
        CHSC_PAYMENT_TYPE types[] = CHSC_PAYMENT_TYPE.getAllRows(context.getConnection());
        // Each option is a value/text pair. The text falls back to the type code when the
        // description is blank, so no option shows empty text. A null result from getAllRows
        // yields an empty option list.
        JArray jaTypeOptions = new JArray();
        if (types != null) {
            for (int nType = 0; nType < types.length; nType++) {
                CHSC_PAYMENT_TYPE type = types[nType];
                JObject jType = new JObject();
                jType.set("value", type.getPaymentType());
                if (!NString.isBlank(type.getDescription())) {
                    jType.set("text", type.getDescription());
                } else {
                    jType.set("text", type.getPaymentType());
                }
                jaTypeOptions.add(jType);
            }
        }
        jResponse.set("TypeOptions", jaTypeOptions);
        //  Set the current value;
        jResponse.set("TypeID", payment.getPaymentType());
        jResponse.set("ManufacturerID", payment.getManufacturerID());
        jResponse.set("CustomerID", payment.getDistributorID());
        // Names are looked up only for non-blank IDs; otherwise the name keys are left out of the
        // response entirely.
        if (!NString.isBlank(payment.getManufacturerID())) {
            jResponse.set("ManufacturerName", CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context.getUserContext(), payment.getManufacturerID()));
        }

        if (!NString.isBlank(payment.getDistributorID())) {
            jResponse.set("CustomerName", CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context.getUserContext(), payment.getDistributorID()));
        }

        // Batch IDs are sent as strings, as is BatchID below, so the selected value matches an
        // option value in the same string form.
        CHSC_BATCH[] batch = CHSC_BATCH.getUnposted(context.getUserContext());
        JArray jaBatchOptions = new JArray();
        if (batch != null) {
            for (int nBatch = 0; nBatch < batch.length; nBatch++) {
                CHSC_BATCH bat = batch[nBatch];
                JObject jBatch = new JObject();
                jBatch.set("value", "" + bat.getBatchID());
                jBatch.set("text", bat.getBatchCode());
                jaBatchOptions.add(jBatch);
            }
        }
        jResponse.set("BatchOptions", jaBatchOptions);
        jResponse.set("BatchID", "" + payment.getBatchID());
        //
        //  Do the Dates
        //
        jResponse.set("DateReceived", payment.getDateReceived() != null ? DateUtil.getOasisDateStandard(payment.getDateReceived()) : "");
        // Invoice start and end dates are sent only for commissioned payments; for any other
        // payment these keys are absent.
        if (payment.isCommissioned()) {
            jResponse.set("InvoiceStart", payment.getInvoiceStartDate() != null ? DateUtil.getOasisDateStandard(payment.getInvoiceStartDate()) : "");
            jResponse.set("InvoiceEnd", payment.getInvoiceEndDate() != null ? DateUtil.getOasisDateStandard(payment.getInvoiceEndDate()) : "");
        }
        //
        //  The Math
        //
        BigDecimal bdDeducts = getDeducts(context.getUserContext(), payment);
        BigDecimal bdForward = getForward(context.getUserContext(), payment);
        bdDeducts = bdDeducts == null ? Constants.bd0 : bdDeducts;
        // Deductions are displayed negated, so deductions totalling 50 show as -50, but the
        // positive sum is what enters the difference below.
        jResponse.set("Deductions", styles.CFormat(bdDeducts.negate()));
        jResponse.set("Forwarded", styles.CFormat(bdForward));

        BigDecimal bdTotalCommission = payment.getTotalCommission();
        // Without a total commission there is nothing to reconcile, so a dash placeholder is shown
        // and no difference is flagged.
        if (bdTotalCommission == null) {
            jResponse.set("TotalCommission", " - ");
            jResponse.set("HasDifference", false);
            jResponse.set("Difference", "");
        } else {
            //
            //  Calculate the difference amount
            //
            jResponse.set("TotalCommission", styles.CFormat(bdTotalCommission));
            BigDecimal bdCheckAmount = payment.getCheckAmount();
            // Difference = check amount - commission + deductions + forwarded. For example, check
            // 1000, commission 900, deductions 50 and forwarded 20 give 100, then 150, then 170,
            // so HasDifference is true and 170 is shown.
            BigDecimal bdDifference = BDMath.subtract(bdCheckAmount, bdTotalCommission);
            bdDifference = BDMath.add(bdDifference, bdDeducts);
            bdDifference = BDMath.add(bdDifference, bdForward);
            // A null result also counts as a difference. The comparison is exact, so any non-zero
            // amount sets the flag.
            jResponse.set("HasDifference", bdDifference == null || bdDifference.doubleValue() != 0.0);
            jResponse.set("Difference", styles.CFormat(bdDifference));
        }
        //
        //  The payment type: sell, vendor or commissioned
        //
        jResponse.set("PaymentType", getPaymentType(payment));
        // hasData tells the front end that the response carries real payment data.
        jResponse.set("hasData", true);
        return jResponse;
    }

    /**
     * Flags are tested in a fixed order, so a payment that is both sell and commissioned reports
     * "Sell"; when no flag is set the result is an empty string.
     */
    private String getPaymentType(CHSC_PAYMENT payment) {
        if (payment.isSell()) {
            return "Sell";
        } else if (payment.isVendorPayment()) {
            return "Vendor";
        } else if (payment.isCommissioned()) {
            return "Commissioned";
        }
        return "";
    }

    /**
     * Sums the amount paid of each deduction recorded for this payment, looked up by its database
     * and payment IDs. Deductions with no amount are skipped, and a payment with no deductions
     * gives zero.
     */
    private BigDecimal getDeducts(UserContext context, CHSC_PAYMENT payment) throws SQLException {
        BigDecimal bdDeducts = Constants.bd0;
        CHSC_PAYMENT_DEDUCTION[] deductions = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context, payment.getDBID(), payment.getPaymentID());
        if (deductions != null) {
            for (int nIndex = 0; nIndex < deductions.length; nIndex++) {
                CHSC_PAYMENT_DEDUCTION cps = deductions[nIndex];
                if (cps.getAmountPaid() != null) {
                    bdDeducts = bdDeducts.add(cps.getAmountPaid());
                }
            }
        }
        return bdDeducts;
    }

    /**
     * Totals the amount used over the payment's stored forward links, plus, for an unposted
     * payment, links built on the fly from other payments.
     */
    private BigDecimal getForward(UserContext context, CHSC_PAYMENT payment) throws SQLException {
        BigDecimal bdForward = Constants.bd0;
        Vector vForwards = CHSC_PAYMENTFOWARD.getForPayment(context.getAnyConnection(), payment.getDBID(), payment.getPaymentID());
        // Only an unposted payment picks up extra forwards. Each posted payment with a difference
        // that is not this payment and is not already linked gets wrapped in a new in-memory
        // forward link, and that link's amount used is added to the total. These links live only
        // in the local vector; nothing here saves them.
        if (!payment.isPosted()) {
            //  Add posted payments with a difference that aren't forwarded yet
            CHSC_PAYMENT pmts[] = CHSC_PAYMENT.getPostedWithDifference(context, payment, null);
            for (int nIndex = 0; nIndex < pmts.length; nIndex++) {
                if (!payment.isEqual(pmts[nIndex])) {
                    if (!contains(vForwards, pmts[nIndex])) {
                        vForwards.add(new CHSC_PAYMENTFOWARD(payment, pmts[nIndex]));
                    }
                }
            }
        }
        //
        //  Now, add up any value
        for (int nIndex = 0; nIndex < vForwards.size(); nIndex++) {
            CHSC_PAYMENTFOWARD cps = (CHSC_PAYMENTFOWARD) vForwards.get(nIndex);
            // Links without an amount used add nothing to the total.
            if (cps.getAmountUsed() != null) {
                bdForward = bdForward.add(cps.getAmountUsed());
            }
        }
        return bdForward;
    }

    /**
     * Linear scan that returns true as soon as an existing forward link matches the payment by the
     * link's isEqual; getForward relies on it so that no payment is counted twice.
     */
    private boolean contains(Vector vForwards, CHSC_PAYMENT payment) {
        for (int nIndex = 0; nIndex < vForwards.size(); nIndex++) {
            CHSC_PAYMENTFOWARD pmtFwd = (CHSC_PAYMENTFOWARD) vForwards.get(nIndex);
            if (pmtFwd.isEqual(payment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a single changed field to the payment and saves it if the value
     * changed.
     *
     * @param context
     * @param jResponse
     * @param jRequest
     * @param mm
     * @param payment
     * @return
     * @throws Exception
     */
    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment)
            throws Exception {
        // jData carries the single edited field as updatedField and updatedValue; see
        // updateValues.
        JObject jData = getData(jRequest);
        boolean bUpdated = false;
        if (updateValues(context.getUserContext(), jData, payment)) {
            //  Was updated, save it!
            payment.save(context.getConnection());
            context.getUserContext().commit();
            PaymentEditorHandler.incrementUpdateID(context.getUserContext(), payment, "PaymentData");
            bUpdated = true;
        }
        jResponse.set("Updated", bUpdated);
        return jResponse;
    }

    /**
     * Applies one field change, selected by updatedField, to the in-memory payment. Returns true
     * only when payment.isChange reports that the new value differs from the old one; nothing is
     * saved here. An unrecognised field name matches no case and returns false.
     */
    public boolean updateValues(UserContext context, JObject jData, CHSC_PAYMENT payment) throws Exception {
        boolean bUpdated = false;
        String strUpdatedField = jData.getStringForKey("updatedField");
        String strUpdatedValue = jData.getStringForKey("updatedValue");
        //
        //  And, just do it!
        //
        switch (strUpdatedField) {
            case "CheckNumber": {
                if (payment.isChange(payment.getCheckNumber(), strUpdatedValue)) {
                    payment.setCheckNumber(strUpdatedValue);
                    bUpdated = true;
                }
                break;
            }
            case "CheckAmount": {
                // When the conversion yields null the amount is taken as zero, so a cleared amount
                // field stores 0 rather than null.
                BigDecimal bdAmount = norian.math.BDMath.convert(strUpdatedValue);
                bdAmount = bdAmount == null ? Constants.bd0 : bdAmount;
                if (payment.isChange(payment.getCheckAmount(), bdAmount)) {
                    payment.setCheckAmount(bdAmount);
                    bUpdated = true;
                }
                break;
            }
            case "TypeID": {
                if (payment.isChange(payment.getPaymentType(), strUpdatedValue)) {
                    payment.setPaymentType(strUpdatedValue);
                    bUpdated = true;
                }
                break;
            }
            case "BatchID": {
                int nBatchID = norian.math.Integer.parse(strUpdatedValue);
                if (payment.isChange(payment.getBatchID(), nBatchID)) {
                    payment.setBatchID(nBatchID);
                    bUpdated = true;
                }
                break;
            }
            //  Now dates
            case "DateReceived": {
                // All three date fields are parsed with the same standard date format that get
                // uses to send them.
                Date dateReceived = DateUtil.parseOasisDateStandard(strUpdatedValue);
                if (payment.isChange(payment.getDateReceived(), dateReceived)) {
                    payment.setDateReceived(dateReceived);
                    bUpdated = true;
                }
                break;
            }
            case "InvoiceStart": {
                Date dateInvoiceStart = DateUtil.parseOasisDateStandard(strUpdatedValue);
                if (payment.isChange(payment.getInvoiceStartDate(), dateInvoiceStart)) {
                    payment.setInvoiceStartDate(dateInvoiceStart);
                    bUpdated = true;
                }
                break;
            }
            case "InvoiceEnd": {
                Date dateInvoiceEnd = DateUtil.parseOasisDateStandard(strUpdatedValue);
                if (payment.isChange(payment.getInvoiceEndDate(), dateInvoiceEnd)) {
                    payment.setInvoiceEndDate(dateInvoiceEnd);
                    bUpdated = true;
                }
                break;
            }
        }
        return bUpdated;
    }

}
