/*
 * Adds the two abstract hooks every adjustments column implements: getCellValue fills a cell's
 * JSON from an adjustment, and setCellValue writes a client string back. ColumnRegistry calls both
 * for each registered column.
 */
package ingen.oasis.payments.awi.editor.adjustments.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import norian.json.JObject;

public abstract class PaymentAdjustmentsColumnDefinition extends PaymentAdjustmentsColumnBaseDefinition {
   public abstract void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, boolean bIncludeAnnotations);
   public abstract void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, String strValue);
}
