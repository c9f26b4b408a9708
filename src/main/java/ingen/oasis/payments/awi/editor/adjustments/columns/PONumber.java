/*
 * Maps an adjustment's PO number onto a text column 75 wide, reading it into the cell's "value"
 * and saving edited strings back as given.
 */
package ingen.oasis.payments.awi.editor.adjustments.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import norian.json.JObject;

public class PONumber extends PaymentAdjustmentsColumnDefinition {
   String strEditable = "Y";

   public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, boolean bIncludeAnnotations) {
      jo.set("value", adjustment.getPONumber());

      // A posted payment locks the column; because getEditable returns this field, the registry
      // queries it only after this call.
      if (payment.isPosted())
         strEditable = "N";
   }

   public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, String strValue) {
      adjustment.setPONumber(strValue);
   }


   public String getName() {
      return "PONumber";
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
