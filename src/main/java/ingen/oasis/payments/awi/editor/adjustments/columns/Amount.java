/*
 * Shows an adjustment's paid amount as a currency column, formatted for display when read and
 * parsed back into a BigDecimal when the client edits it; like the text columns, it turns
 * read-only after getCellValue sees a posted payment.
 */
package ingen.oasis.payments.awi.editor.adjustments.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
import istad.math.BDMath;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;

public class Amount extends PaymentAdjustmentsColumnDefinition {
   String strEditable = "Y";

   @Override
   public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, boolean bIncludeAnnotations) {
      jo.set("value", Styles.getInstance().CFormat(adjustment.getAmountPaid()));

      if (payment.isPosted())
         strEditable = "N";
   }

   @Override
   public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, String strValue) {
      // The string is converted with BDMath before it is stored, unlike the text columns, which
      // keep the raw value.
      BigDecimal bdNew = BDMath.convert(strValue);
      adjustment.setAmountPaid(bdNew);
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
