/*
 * Serves the full catalog of adjustment columns. get walks every definition in a new
 * ColumnRegistry, copies its name, type, default width, dropdown class and editability into a
 * BOMColumnJson, and returns them as the "columns" array. update is not supported.
 */
package ingen.oasis.payments.awi.editor.adjustments.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.adjustments.columns.ColumnRegistry;
import ingen.oasis.payments.awi.editor.adjustments.columns.PaymentAdjustmentsColumnDefinition;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * API to retrieve list of all adjustment Columns and their attributes
 *
 */
public class AdjustmentsAllColumns extends BasePaymentEditorAxiosApi {

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
        JArray jsonArr = new JArray();
        ColumnRegistry colr = new ColumnRegistry();
        for(PaymentAdjustmentsColumnDefinition def : colr.getAdjustmentColumns()) {

            BOMColumnJson columnJson = new BOMColumnJson();
            columnJson.setColumnName(def.getName());
            columnJson.setDataType(def.getColumnType());
            columnJson.setWidth(def.getDefaultWidth());
            // The dropdown flag is true exactly when the definition names a dropdown class.
            columnJson.setDropdown(NString.blank(def.getDropdownClass()) ? false : true);
            columnJson.setDropdownClass(def.getDropdownClass());
            columnJson.setEditable(def.getEditable());

            jsonArr.add(columnJson.getJson());
        }
        jResponse.set("columns", jsonArr);
        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {
        // Any update attempt throws, so the column catalog is read-only through this API.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
