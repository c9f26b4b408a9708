/*
 * Serves the rows and single-cell edits of the amounts-forwarded grid for one payment. get loads
 * the stored forward records and, for an unposted payment, adds candidate forwards from other
 * posted payments, then renders each through a ColumnRegistry as a row whose id encodes both
 * payments. update parses that id back, finds or builds the forward, applies one column edit, and
 * saves and commits only when the forward reports a change, echoing the refreshed row.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.ColumnRegistry;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;

import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AmountsForwardedData extends BasePaymentEditorAxiosApi {

    /**
     * Collects one "paymentID_columnName" signature per applied edit; it lives on the instance, so
     * entries from successive update calls on the same object accumulate.
     */
    List<String> alSignatures = new ArrayList<>();

    public AmountsForwardedData() {
    }

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
        JArray jForwardedRows = new JArray();

        Vector vForwarded = CHSC_PAYMENTFOWARD.getForPayment(context.getConnection(),
                payment.getDBID(), payment.getPaymentID());

        // Candidates are offered only while the payment is unposted; a posted payment shows just
        // its stored forwards.
        if (!payment.isPosted()) {
            // Find those that are not already there
            CHSC_PAYMENT[] pmts = CHSC_PAYMENT.getPostedWithDifference(context.getUserContext(), payment, null);
            for (int nIndex = 0; nIndex < pmts.length; nIndex++) {
                // Skips the payment itself and any payment already represented in the list,
                // including ones added earlier in this loop.
                if (!payment.isEqual(pmts[nIndex]) && !contains(vForwarded, pmts[nIndex])) {
                    vForwarded.add(new CHSC_PAYMENTFOWARD(payment, pmts[nIndex]));
                }
            }
        }

        for (int nRowIndex = 0; nRowIndex < vForwarded.size(); nRowIndex++) {
            CHSC_PAYMENTFOWARD forward = (CHSC_PAYMENTFOWARD) vForwarded.get(nRowIndex);
            // The row index is the position in this combined list, stored rows first and
            // candidates after.
            jForwardedRows.add(getRowObject(context, payment, forward, nRowIndex));
        }

        jResponse.set("ForwardedRows", jForwardedRows);
        jResponse.set("UpdateID", -1);
        jResponse.set("hasData", true);

        return jResponse;
    }

    boolean contains(Vector vForwarded, CHSC_PAYMENT pmt) {
        for (int nIndex = 0; nIndex < vForwarded.size(); nIndex++) {
            CHSC_PAYMENTFOWARD forward = (CHSC_PAYMENTFOWARD) vForwarded.get(nIndex);
            if (forward.isEqual(pmt)) {
                return true;
            }
        }
        return false;
    }

    public JObject getRowObject(APIContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, int nRowIndex) {
        ColumnRegistry colr = new ColumnRegistry();
        JObject jForwardedLine = new JObject();
        // The id has five colon-separated parts, e.g. "forward:A:12:B:34" for payment 12 in ledger
        // A with forward payment 34 in ledger B; update splits it back in the same order.
        jForwardedLine.set("id", "forward:"
                        + forward.getDBID() + ":"
                        + forward.getPaymentID() + ":"
                        + forward.getFowardPaymentDBID() + ":"
                        + forward.getFowardPaymentID());
        colr.getRowValue(context.getUserContext(), jForwardedLine, payment, forward, true);
        jForwardedLine.set("index", nRowIndex);

        return jForwardedLine;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {

        // applyUpdate reads the edited cell from this object as a "name" and a "value".
        JObject jData = getData(jRequest);
        boolean bUpdated = false;

        ColumnRegistry colr = new ColumnRegistry();

        String strRowID = jRequest.getStringForKey("rowID");
        int nRowIndex = jRequest.getIntegerForKey("index");

        // Find forward object specified by row ID
        if (!NString.isBlank(strRowID)) {
            String[] strs = NString.splitByColon(strRowID);
            // Any other part count, such as an id whose ledger id itself contains a colon, is
            // ignored and the response reports Updated false.
            if (strs != null && strs.length == 5) {
                // types :LedgerDBID:paymentID:ForwardLedgerDBID:ForwardPaymentID
                String strDBID = strs[1];
                int nPaymentID = norian.math.Integer.parse(strs[2]);
                String strForwardDBID = strs[3];
                int nForwardID = norian.math.Integer.parse(strs[4]);

                CHSC_PAYMENTFOWARD forward = null;
                // The lookup runs only when the id names the payment being edited; an id for any
                // other payment leaves forward null and nothing is saved.
                if (NString.equals(strDBID, payment.getDBID()) && nPaymentID == payment.getPaymentID()) {
                    forward = CHSC_PAYMENTFOWARD.getForward(context.getUserContext(), strDBID, nPaymentID, strForwardDBID, nForwardID);
                }
                // A candidate row from get has no stored record, so the forward is rebuilt from
                // both payments; if either payment cannot be loaded the edit is dropped.
                if (forward == null && NString.equals(strDBID, payment.getDBID()) && nPaymentID == payment.getPaymentID()) {
                    // Created Dummy forward class for accounting of the potential forward.
                    CHSC_PAYMENT pmt = CHSC_PAYMENT.getPayment(context.getUserContext(), strDBID, nPaymentID);
                    CHSC_PAYMENT pmtFwd = CHSC_PAYMENT.getPayment(context.getUserContext(), strForwardDBID, nForwardID);
                    if (pmt != null && pmtFwd != null) {
                        forward = new CHSC_PAYMENTFOWARD(pmt, pmtFwd);
                    }
                }

                if (forward != null) {
                    colr.applyUpdate(context.getUserContext(), alSignatures, jData, payment, forward);

                    // An edit that leaves the forward unchanged, or names an unknown column, saves
                    // nothing and reports Updated false.
                    if (forward.isDirty()) {
                        forward.save(context.getConnection());
                        context.getUserContext().commit();
                        bUpdated = true;

                        // The update counter is bumped after the commit, and the returned row
                        // reuses the index sent by the client.
                        PaymentEditorHandler.incrementUpdateID(context.getUserContext(), payment, "AmountsForwardedData");
                        jResponse.set("UpdatedData", getRowObject(context, payment, forward, nRowIndex));
                    }
                }
            }
        }

        jResponse.set("Updated", bUpdated);

        return jResponse;

    }
}
