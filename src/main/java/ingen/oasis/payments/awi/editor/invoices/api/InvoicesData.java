package ingen.oasis.payments.awi.editor.invoices.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;
import ingen.oasis.payments.awi.editor.invoices.columns.ColumnRegistry;

import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * The invoice grid of a payment, one row per payment link, addressed by the link's position.
 */
public class InvoicesData extends BasePaymentEditorAxiosApi {

    /**
     * The same list is handed to every applyUpdate call made through this instance.
     */
    List<String> alSignatures = new ArrayList<>();

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment)
            throws Exception {
        JArray jInvoiceRows = new JArray();
        for (int nRowIndex = 0; nRowIndex < payment.getRowCount(); nRowIndex++) {
            CHSC_PAYMENTLINK link = payment.getLine(nRowIndex);
            jInvoiceRows.add(getRowObject(context, payment, link, nRowIndex));
        }
        jResponse.set("InvoiceRows", jInvoiceRows);
        jResponse.set("UpdateID", -1);
        //
        // The InvoicesData is managed, so got to tell the
        //  FE that it has actual data
        jResponse.set("hasData", true);
        return jResponse;
    }

    /**
     * Builds a JObject from the data for the FE to consume. This uses a
     * combination of columnRegistry (for regular columns) and the payments to
     * make an object for the front-end.
     *
     * @param context
     * @param payment
     * @param link
     * @param nRowIndex
     * @return
     */
    public JObject getRowObject(APIContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex) {
        //
        //  The registry fills in the column values of the row
        ColumnRegistry colr = new ColumnRegistry();
        //
        // The Grid uses 'id' as the index, so we use 'id' for row
        JObject jInvoiceLine = new JObject();
        // Both id and index are the link position. update reads rowID back into getLine, so a
        // row's id changes if links are reordered or removed.
        jInvoiceLine.set("id", nRowIndex);
        jInvoiceLine.set("index", nRowIndex);
        JObject jDisputedData = new JObject();
        // A failure loading the invoice or order is logged and leaves empty URLs, so one bad row
        // does not fail the whole grid. DisputedData may then be only partly filled.
        try {
            CHSC_INVOICE inv = link.getInvoice(context.getUserContext());
            if (inv != null) {
                URICreator uri = new URICreator(inv);
                jDisputedData.set("invoiceURI", uri.getURI());
                String strReviewedBy = "";
                jDisputedData.set("Disputed", NString.convertStringToBoolean(inv.getDisputed()).booleanValue());
                jDisputedData.set("DisputedAmount", Styles.getInstance().CFormat(inv.getDisputedAmount()));
                jDisputedData.set("DisputedNotes", inv.getDisputedNotes());
                jInvoiceLine.set("InvoiceURL", "?PageID=" + uri.getURI());
                if (inv.getPO(context.getUserContext()) != null) {
                    CHSC_PO po = inv.getPO(context.getUserContext());
                    uri = new URICreator(po);
                    jInvoiceLine.set("OrderURL", "?PageID=" + uri.getURI());
                    //
                    //  Figure out the preferred reviewer from the global preferences
                    //
                    String strReviewer = context.getUserContext().getGlobalPreferences(null).get("INVOICE_DEFAULT_REVIEWER", "");
                    if (NString.equals(strReviewer, "CSR")) {
                        strReviewedBy = po.getCSRUserID();
                    } else if (NString.equals(strReviewer, "Quoter")) {
                        strReviewedBy = po.getCSRUserID();
                    }
                } else {
                    jInvoiceLine.set("OrderURL", "");
                }
                jDisputedData.set("ReviewedBy", strReviewedBy);
            } else {
                //  Covers bad data
                jInvoiceLine.set("InvoiceURL", "");
                jInvoiceLine.set("OrderURL", "");
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jInvoiceLine.set("InvoiceURL", "");
            jInvoiceLine.set("OrderURL", "");
        }
        //
        //  Other row values - those specified by the registry
        //
        colr.getRowValue(context.getUserContext(), jInvoiceLine, payment, link, nRowIndex, true);
        jInvoiceLine.set("DisputedData", jDisputedData);
        return jInvoiceLine;
    }

    /**
     * The POST for the InvoicesData differs from "GeneralData" in that it is
     * the BOM editor - 1 row at a time. It applies the change, saves, and
     * returns the possibly updated row.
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

        JObject jData = getData(jRequest);
        boolean bUpdated = false;
        ColumnRegistry colr = new ColumnRegistry();
        // The row index comes from the request itself, not from the data object. A value of -1
        // means no row, and then nothing is saved.
        int nRowIndex = jRequest.getIntegerForKey("rowID");
        if (nRowIndex != -1) {
            CHSC_PAYMENTLINK link = payment.getLine(nRowIndex);
            if (link != null) {
                String strName = jData.getStringForKey("name");
                //  Only special case: disputed.. otherwise ...
                if (NString.equals(strName, "DisputedData")) {
                    JObject jValue = jData.getObjectForKey("value");
                    boolean bDisputed = jValue.getBooleanForKey("disputed");
                    String strReviewer = jValue.getStringForKey("reviewerID");
                    String strDisputedAmount = jValue.getStringForKey("amount");
                    String strDisputedNotes = jValue.getStringForKey("notes");
                    //
                    //  Apply the dispute to the invoice
                    link.getInvoice(context.getUserContext()).setDisputed(context.getUserContext(), bDisputed ? "Y" : "N", strReviewer);
                    BigDecimal bdAmount = BDMath.convert(strDisputedAmount);
                    link.getInvoice(context.getUserContext()).setDisputedAmount(bdAmount);
                    link.getInvoice(context.getUserContext()).setDisputedNotes(strDisputedNotes);
                } else {
                    colr.applyUpdate(context.getUserContext(), alSignatures, jData, payment, link, nRowIndex);
                }

                // The invoice is saved first, then the link, with one commit for both. This
                // happens only when the link reports dirty.
                if (link.isDirty()) {
                    link.saveInvoice(context.getConnection());
                    link.save(context.getConnection());
                    context.getUserContext().commit();
                    bUpdated = true;
                    PaymentEditorHandler.incrementUpdateID(context.getUserContext(), payment, "InvoicesData");
                    // The row is rebuilt after the commit, so the response carries the saved
                    // values, including columns the registry derives.
                    jResponse.set("UpdatedData", getRowObject(context, payment, link, nRowIndex));
                }
            }
        }
        jResponse.set("Updated", bUpdated);
        return jResponse;
    }

}
