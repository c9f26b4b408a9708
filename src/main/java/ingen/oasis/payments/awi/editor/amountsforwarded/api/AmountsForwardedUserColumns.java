/*
 * Supplies and stores the user's chosen column layout for the amounts-forwarded grid. get returns
 * the preferences saved under "payment_forwarded_bom_columns" in the user context, falling back to
 * a fixed default set when none exist; update overwrites those preferences with the column array
 * sent by the client. The two methods share only the preference key, which must match for a saved
 * layout to be read back.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.BOMColumnPreferences;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.Amount;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.Available;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.Balance;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.Check;
import ingen.oasis.payments.awi.editor.amountsforwarded.columns.Date;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.payments.CHSC_PAYMENT;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AmountsForwardedUserColumns extends BasePaymentEditorAxiosApi {

    public AmountsForwardedUserColumns() {
    }

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
        JArray jsonArr = new JArray();

        List<BOMColumnJson> columnPrefrences = new BOMColumnPreferences("payment_forwarded_bom_columns").getPreferences(context.getUserContext());

        // An empty preference list, such as for a user who never saved a layout, yields the five
        // defaults.
        if (columnPrefrences.isEmpty()) {
            jsonArr = getDefaultColumns(jsonArr);
        } else {
            for (BOMColumnJson json : columnPrefrences) {
                jsonArr.add(json.getJson());
            }
        }
        jResponse.set("columns", jsonArr);

        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {
        // Expects data.columns to be an array of column objects; each is wrapped as a
        // BOMColumnJson, keeping the order sent.
        JObject jData = jRequest.getObjectForKey("data");
        JArray jsonArr = jData.getArrayForKey("columns");

        List<BOMColumnJson> newColumns = new ArrayList<>();

        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            BOMColumnJson newColumn = new BOMColumnJson((JObject) jsonArr.get(idx));
            newColumns.add(newColumn);
        }

        new BOMColumnPreferences("payment_forwarded_bom_columns").setPreferences(context.getUserContext(), newColumns);
        // The reply carries no status; the saved layout is read back through get.
        return new JObject();
    }

    /**
     * Builds the default layout in the order Check, Date, Amount, Available, Balance, which
     * differs from the registry's Amount, Available, Balance, Check, Date order; each entry copies
     * name, type, width, dropdown and editable flag from a fresh definition, and the array passed
     * in is filled and returned.
     */
    private JArray getDefaultColumns(JArray jsonArr) throws Exception {

        BOMColumnJson check = new BOMColumnJson();
        Check chk = new Check();
        check.setColumnName(chk.getName());
        check.setDataType(chk.getColumnType());
        check.setWidth(chk.getDefaultWidth());
        check.setDropdown(!NString.isBlank(chk.getDropdownClass()));
        check.setDropdownClass(chk.getDropdownClass());
        check.setEditable(chk.getEditable());
        jsonArr.add(check.getJson());

        BOMColumnJson date = new BOMColumnJson();
        Date dt = new Date();
        date.setColumnName(dt.getName());
        date.setDataType(dt.getColumnType());
        date.setWidth(dt.getDefaultWidth());
        date.setDropdown(!NString.isBlank(dt.getDropdownClass()));
        date.setDropdownClass(dt.getDropdownClass());
        date.setEditable(dt.getEditable());
        jsonArr.add(date.getJson());

        BOMColumnJson amount = new BOMColumnJson();
        Amount amt = new Amount();
        amount.setColumnName(amt.getName());
        amount.setDataType(amt.getColumnType());
        amount.setWidth(amt.getDefaultWidth());
        amount.setDropdown(!NString.isBlank(amt.getDropdownClass()));
        amount.setDropdownClass(amt.getDropdownClass());
        // Amount's flag comes from a fresh instance that has rendered no row, so it is always its
        // initial "Y" here.
        amount.setEditable(amt.getEditable());
        jsonArr.add(amount.getJson());

        BOMColumnJson available = new BOMColumnJson();
        Available avb = new Available();
        available.setColumnName(avb.getName());
        available.setDataType(avb.getColumnType());
        available.setWidth(avb.getDefaultWidth());
        available.setDropdown(!NString.isBlank(avb.getDropdownClass()));
        available.setDropdownClass(avb.getDropdownClass());
        available.setEditable(avb.getEditable());
        jsonArr.add(available.getJson());

        BOMColumnJson balance = new BOMColumnJson();
        Balance bal = new Balance();
        balance.setColumnName(bal.getName());
        balance.setDataType(bal.getColumnType());
        balance.setWidth(bal.getDefaultWidth());
        balance.setDropdown(!NString.isBlank(bal.getDropdownClass()));
        balance.setDropdownClass(bal.getDropdownClass());
        balance.setEditable(bal.getEditable());
        jsonArr.add(balance.getJson());

        return jsonArr;
    }
}
