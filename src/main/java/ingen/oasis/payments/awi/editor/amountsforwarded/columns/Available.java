package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;
import istad.print.Styles;

import norian.json.JObject;
import norian.util.Debug;

/**
 * Read-only currency column showing the amount available on the forward, looked up through any
 * connection of the user context. A failure while loading is logged and rendered as an empty value
 * instead of failing the whole row.
 */
public class Available extends PaymentForwardedColumnDefinition {

    public Available() {
    }

    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, boolean bIncludeAnnotations) {

        try {
            // The returned payment is not used here; an exception from loading it still lands in
            // the catch and blanks the cell.
            forward.getPayment(context);
            jo.set("value", Styles.getInstance().CFormat(forward.getAmountAvailable(context.getAnyConnection())));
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
        return "Available";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Currency";
    }

    @Override
    public String getEditable() {
        return "N";
    }
}
