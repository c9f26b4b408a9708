package ingen.oasis.payments.awi.editor.adjustments.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.adjustments.columns.ColumnRegistry;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;

import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Payment Editor API Items
 *
 */
public class AdjustmentsData extends BasePaymentEditorAxiosApi{

    /**
     * Kept across calls on this instance and passed to ColumnRegistry.applyUpdate with every
     * update.
     */
    List<String> alSignatures = new ArrayList<>();
    
    /**
     * API for the 'data' for the items in the Adjustments table. 'data' is a array of individual objects, one per row, each representing
     * an adjustment (deduction) that belongs to this payment.
     * @param context context context
     * @param jResponse response to return to the api (this gets put into the 'data' tag in the response
     * @param jRequest the request json
     * @throws Exception
     */
    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {

        // One row per deduction, indexed by its position in the lookup result. UpdateID is always
        // -1 here.
        JArray jAdjustmentRows = new JArray();
        CHSC_PAYMENT_DEDUCTION[] adjustments = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context.getUserContext(), payment.getDBID(), payment.getPaymentID());
        for(int nRowIndex = 0; nRowIndex < adjustments.length; nRowIndex++) {
            CHSC_PAYMENT_DEDUCTION adjustment = adjustments[nRowIndex];
            jAdjustmentRows.add(getRowObject(context, payment, adjustment, nRowIndex));
        }
        jResponse.set("AdjustmentRows", jAdjustmentRows);
        jResponse.set("UpdateID", -1);
        jResponse.set("hasData", true);
        return jResponse;
    }
    

    /**
     * Return the normal object representing the row
     * @param context context context
     * @param payment the payment of Interest
     * @param adjustment the adjustment to turn into an adjustment row.
     * @param nRowIndex tha row index
     * @return adjustment row json object
     */
    public static JObject getRowObject(APIContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, int nRowIndex)
    {
        // The id has the form 'adjustment:DBID:paymentID:sequence'. Update and RemoveAdjustment
        // split it on colons and require exactly four parts, so no part may contain a colon.
        ColumnRegistry colr = new ColumnRegistry();
        JObject jAdjustmentLine = new JObject();
        jAdjustmentLine.set("id", "adjustment" + ":" + adjustment.getDBID()  + ":" +  adjustment.getPaymentID()+ ":" +  adjustment.getSequence());
        colr.getRowValue(context.getUserContext(), jAdjustmentLine, payment, adjustment, true);
        jAdjustmentLine.set("index", nRowIndex);
        return jAdjustmentLine;
    }

    /**
     * Update the data from and edit
     *
     * @param context the context
     * @param jResponse the response object
     * @param jRequest the request (the row to update and info)
     * @param mm the mime message
     * @param payment the payment
     * @return result
     * @throws Exception if something went wrong
     */
    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm , CHSC_PAYMENT payment) throws Exception {
        // Field values come from 'data', or from the request when 'data' is absent, but rowID and
        // index are always read from the top level.
        JObject jData = getData(jRequest);
        boolean bUpdated = false;
        ColumnRegistry colr = new ColumnRegistry();

        String strRowID = jRequest.getStringForKey("rowID");
        int nRowIndex = jRequest.getIntegerForKey("index");
        if (!NString.isBlank(strRowID)) {
            // from - getRowObject
            // id for rows looks like 'adjustment:DBID:paymentID:sequence
            String[] strs = NString.splitByColon(strRowID);
            if((strs != null) && (strs.length == 4)) {
                String strDBID = strs[1];
                int nPaymentID = norian.math.Integer.parse(strs[2]);
                int nSequenceID = norian.math.Integer.parse(strs[3]);

                CHSC_PAYMENT_DEDUCTION adjustment = null;
                if (strDBID.equals(String.valueOf(payment.getDBID())) && (nPaymentID == payment.getPaymentID())) {
                    adjustment = CHSC_PAYMENT_DEDUCTION.getDeduction(context.getUserContext(), strDBID, nPaymentID, nSequenceID);
                }
                // An id naming another DBID or payment is ignored and gives Updated false.
                if (adjustment != null) {
                    colr.applyUpdate(context.getUserContext(), alSignatures, jData, payment, adjustment);
                    // The adjustment is saved only if applyUpdate left it dirty. An edit that
                    // changes nothing returns Updated false and no UpdatedData.
                    if (adjustment.isDirty()) {
                        adjustment.save(context.getConnection());
                        context.getUserContext().commit();
                        bUpdated = true;
                        // Bumps the update id so other views can detect the change.
                        PaymentEditorHandler.incrementUpdateID(context.getUserContext(), payment,  "AdjustmentsData");
                        jResponse.set("UpdatedData", getRowObject(context ,payment, adjustment, nRowIndex));
                    }
                }
            }
        }
        jResponse.set("Updated", bUpdated);
        return jResponse;
    }

}
