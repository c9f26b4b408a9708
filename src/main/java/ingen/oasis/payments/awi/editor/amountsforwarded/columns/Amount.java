/*
 * Column for the amount of a forward that is applied to this payment, shown as formatted currency;
 * unlike the other four columns its setCellValue changes the forward. Rendering a row of a posted
 * payment switches this instance's editable flag to "N", and nothing resets it.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;
import istad.math.BDMath;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;

public class Amount extends PaymentForwardedColumnDefinition {

    String strEditable = "Y";

    public Amount() {
    }

    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, boolean bIncludeAnnotations) {
        jo.set("value", Styles.getInstance().CFormat(forward.getAmountUsed()));
        if (payment.isPosted()) {
            strEditable = "N";
        }
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, String strValue) {
        // The text is converted with BDMath.convert and stored as the forward's amount used.
        BigDecimal bdNew = BDMath.convert(strValue);
        forward.setAmountUsed(bdNew);

    }

    @Override
    public String getName() {
        return "Amount";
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
        return strEditable;
    }

}
