/*
 * Read-only column showing the check date of the forward's payment, formatted by Util.DFormat;
 * loading or formatting errors are logged and the cell is left empty.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import ingen.oasis.orders.bom.cols2.Util;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;

import norian.json.JObject;
import norian.util.Debug;

public class Date extends PaymentForwardedColumnDefinition {

    public Date() {
    }

    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, boolean bIncludeAnnotations) {

        try {
            jo.set("value", Util.DFormat(forward.getPayment(context).getCheckDate()));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jo.set("value", "");
        }
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, String strValue) {
        // Can't set
    }

    @Override
    public String getName() {
        return "Date";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        // The "Date" type makes ColumnRegistry.getColumnCSS right-align this column.
        return "Date";
    }

    @Override
    public String getEditable() {
        return "N";
    }

}
