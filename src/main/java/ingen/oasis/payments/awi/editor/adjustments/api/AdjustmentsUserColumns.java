/*
 * Reads and stores a user's chosen columns for the adjustments table under the preference key
 * "payment_adjustments_bom_columns". get returns the saved column list. When the user has none
 * saved, it returns a fixed set of five default columns built from their column definitions.
 * update replaces the saved list with the "columns" array from the request. Both methods use the
 * same key, so the next get returns what update wrote.
 */
package ingen.oasis.payments.awi.editor.adjustments.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.BOMColumnPreferences;
import ingen.oasis.payments.awi.editor.adjustments.columns.AccountID;
import ingen.oasis.payments.awi.editor.adjustments.columns.Amount;
import ingen.oasis.payments.awi.editor.adjustments.columns.Description;
import ingen.oasis.payments.awi.editor.adjustments.columns.InvoiceNumber;
import ingen.oasis.payments.awi.editor.adjustments.columns.PONumber;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.payments.CHSC_PAYMENT;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * API to retrieve user's Bom Columns for payment adjustments data.
 *
 */
public class AdjustmentsUserColumns extends BasePaymentEditorAxiosApi {

    /**
     * Default method to retrive user columns will send default columns if no columns were found for user in db
     * @param context the context
     * @param jResponse the response object
     * @param jRequest the request
     * @param payment the payment
     * @return the response holding the columns
     * @throws Exception
     */
    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
        JArray jsonArr = new JArray();
        List<BOMColumnJson> columnPrefrences = new BOMColumnPreferences("payment_adjustments_bom_columns").getPreferences(context.getUserContext());
        // An empty preference list falls back to the defaults. The defaults are only returned, not
        // stored.
        if(columnPrefrences.isEmpty()) {
            jsonArr=getDefaultColumns(jsonArr);
        } else {
            for(BOMColumnJson json : columnPrefrences) {
                jsonArr.add(json.getJson());
            }

        }
        jResponse.set("columns", jsonArr);
        return jResponse;
    }

    /**
     * Default update to update user columns sent taken from request's data
     * @param context the context
     * @param jResponse the response object
     * @param jRequest parameters to be updated
     * @param mm the mime message
     * @param payment the payment
     * @return an empty object
     * @throws Exception 
     */
    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {
        // Expects the body to have a "data" object holding a "columns" array. Unlike
        // PaymentEditorActions.getData, there is no fallback to the top-level request.
        JObject jData = jRequest.getObjectForKey("data");
        JArray jsonArr = jData.getArrayForKey("columns");
        List<BOMColumnJson> newColumns = new ArrayList<>();
        for(int idx = 0 ; idx<jsonArr.getSize(); idx++) {
            // Each array element is cast to JObject and wrapped as a column, keeping the client's
            // order.
            BOMColumnJson newColumn = new BOMColumnJson((JObject)jsonArr.get(idx));
            newColumns.add(newColumn);
        }
        new BOMColumnPreferences("payment_adjustments_bom_columns").setPreferences(context.getUserContext(), newColumns);
        // Returns a new empty object rather than the passed jResponse.
        return new JObject();
    }

    
    /**
     * Appends the defaults to the given array in a fixed order: Description, Amount, AccountID,
     * PONumber, InvoiceNumber. Each copies name, type, default width, dropdown class and
     * editability from its definition, and the same array is returned.
     */
    private JArray getDefaultColumns(JArray jsonArr) throws Exception {
        BOMColumnJson description = new BOMColumnJson();
        Description desc = new Description();
        description.setColumnName(desc.getName());
        description.setDataType(desc.getColumnType());
        description.setWidth(desc.getDefaultWidth());
        // Dropdown is true only when the definition gives a non-blank dropdown class. The same
        // rule is used for every default column.
        description.setDropdown(NString.isBlank(desc.getDropdownClass()) ? false : true);
        description.setDropdownClass(desc.getDropdownClass());
        description.setEditable(desc.getEditable());
        jsonArr.add(description.getJson());
         
        BOMColumnJson amount = new BOMColumnJson();
        Amount amt = new Amount();
        amount.setColumnName(amt.getName());
        amount.setDataType(amt.getColumnType());
        amount.setWidth(amt.getDefaultWidth());
        amount.setDropdown(NString.isBlank(amt.getDropdownClass()) ? false : true);
        amount.setDropdownClass(amt.getDropdownClass());
        amount.setEditable(amt.getEditable());
        jsonArr.add(amount.getJson());
        
        BOMColumnJson accountID = new BOMColumnJson();
        AccountID accID = new AccountID();
        accountID.setColumnName(accID.getName());
        accountID.setDataType(accID.getColumnType());
        accountID.setWidth(accID.getDefaultWidth());
        accountID.setDropdown(NString.isBlank(accID.getDropdownClass()) ? false : true);
        accountID.setDropdownClass(accID.getDropdownClass());
        accountID.setEditable(accID.getEditable());
        jsonArr.add(accountID.getJson());
        
        BOMColumnJson poNumber = new BOMColumnJson();
        PONumber poNum = new PONumber();
        poNumber.setColumnName(poNum.getName());
        poNumber.setDataType(poNum.getColumnType());
        poNumber.setWidth(poNum.getDefaultWidth());
        poNumber.setDropdown(NString.isBlank(poNum.getDropdownClass()) ? false : true);
        poNumber.setDropdownClass(poNum.getDropdownClass());
        poNumber.setEditable(poNum.getEditable());
        jsonArr.add(poNumber.getJson());
        
        BOMColumnJson invoiceNumber = new BOMColumnJson();
        InvoiceNumber invoiceNum = new InvoiceNumber();
        invoiceNumber.setColumnName(invoiceNum.getName());
        invoiceNumber.setDataType(invoiceNum.getColumnType());
        invoiceNumber.setWidth(invoiceNum.getDefaultWidth());
        invoiceNumber.setDropdown(NString.isBlank(invoiceNum.getDropdownClass()) ? false : true);
        invoiceNumber.setDropdownClass(invoiceNum.getDropdownClass());
        invoiceNumber.setEditable(invoiceNum.getEditable());
        jsonArr.add(invoiceNumber.getJson());
        
       
        return jsonArr;
        
    }
}
