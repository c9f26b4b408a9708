package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;
import istad.math.BDMath;
import istad.print.Styles;

import norian.json.JObject;
import norian.util.Debug;

/**
 * Read-only currency column showing what remains of the forward's available amount after the
 * amount used, with failures logged and rendered as an empty cell.
 */
public class Balance extends PaymentForwardedColumnDefinition {

    public Balance() {
    }

    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, boolean bIncludeAnnotations) {
        try {
            forward.getPayment(context);
            // Computed as available minus used, e.g. 100.00 available and 40.00 used gives 60.00
            // before CFormat formats it.
            jo.set("value", Styles.getInstance().CFormat(BDMath.subtract(forward.getAmountAvailable(context.getAnyConnection()), forward.getAmountUsed())));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jo.set("value", "");
        }
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, String strValue) {
    }

    @Override
    public String getName() {
        return "Balance";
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
