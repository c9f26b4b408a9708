/*
 * Lists every column the amounts-forwarded grid can show, built from a fresh ColumnRegistry in its
 * registration order, and returns them under "columns"; updates are not supported.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.ColumnRegistry;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.PaymentForwardedColumnDefinition;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AmountsForwardedAllColumns extends BasePaymentEditorAxiosApi {

    public AmountsForwardedAllColumns() {
    }

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
        JArray jsonArr = new JArray();
        ColumnRegistry colr = new ColumnRegistry();
        // Each definition is copied into a BOMColumnJson without rendering any row, so getEditable
        // reports each column's initial flag, which for Amount is "Y" even on a posted payment.
        for (PaymentForwardedColumnDefinition def : colr.getForwardedColumns()) {
            BOMColumnJson columnJson = new BOMColumnJson();
            columnJson.setColumnName(def.getName());
            columnJson.setDataType(def.getColumnType());
            columnJson.setWidth(def.getDefaultWidth());
            // A column counts as a dropdown only when its dropdown class is not blank.
            columnJson.setDropdown(!NString.blank(def.getDropdownClass()));
            columnJson.setDropdownClass(def.getDropdownClass());
            columnJson.setEditable(def.getEditable());
            jsonArr.add(columnJson.getJson());
        }
        jResponse.set("columns", jsonArr);
        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
