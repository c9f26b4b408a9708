/*
 * Describes the invoice grid's columns to the front end. Each definition from a fresh
 * ColumnRegistry is copied into a BOMColumnJson carrying its name, data type, default width,
 * editability and any dropdown class. The list is returned under "columns" in the order the
 * registry yields the definitions. Column layout cannot be changed through this endpoint.
 */
package ingen.oasis.payments.awi.editor.invoices.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.invoices.columns.ColumnRegistry;
import ingen.oasis.payments.awi.editor.invoices.columns.PaymentInvoicesColumnDefinition;

import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class InvoicesAllColumns extends BasePaymentEditorAxiosApi {

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment)
            throws Exception {
        JArray jsonArr = new JArray();
        ColumnRegistry colr = new ColumnRegistry();
        for (PaymentInvoicesColumnDefinition def : colr.getInvoicesColumns()) {
            //  Trick: Build a BOM table JSon
            BOMColumnJson columnJson = new BOMColumnJson();
            columnJson.setColumnName(def.getName());
            columnJson.setDataType(def.getColumnType());
            columnJson.setWidth(def.getDefaultWidth());
            // A column counts as a dropdown exactly when its definition names a non-blank dropdown
            // class, so the flag and the class always agree.
            columnJson.setDropdown(!NString.blank(def.getDropdownClass()));
            columnJson.setDropdownClass(def.getDropdownClass());
            columnJson.setEditable(def.getEditable());
            jsonArr.add(columnJson.getJson());
        }
        jResponse.set("columns", jsonArr);
        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment)
            throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
