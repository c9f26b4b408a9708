/*
 * Exposes an adjustment's account ID as a text column of the adjustments grid: getCellValue writes
 * the value into the cell's "value" key and marks the column read-only once the payment is posted,
 * and setCellValue stores the client's string unchanged.
 */
package ingen.oasis.payments.awi.editor.adjustments.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import norian.json.JObject;

public class AccountID extends PaymentAdjustmentsColumnDefinition {
   String strEditable = "Y";

   public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, boolean bIncludeAnnotations) {
      jo.set("value", adjustment.getAccountID());

      // getEditable reads this flag, so getCellValue must run first; nothing sets it back to "Y".
      if (payment.isPosted())
         strEditable = "N";
   }

   public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, String strValue)   {
      adjustment.setAccountID(strValue);
   }

   public String getName() {
      return "AccountID";
   }

   public int getDefaultWidth() {
      return 75;
   }

   public String getColumnType() {
      return "Text";
   }

   public String getEditable() {
      return strEditable;
   }
}
