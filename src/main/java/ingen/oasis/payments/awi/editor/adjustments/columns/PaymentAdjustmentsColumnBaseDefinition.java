/*
 * Base layer over the grid's ColumnDefinition whose colour-difference checks and alias lookup all
 * return null, so subclasses get no highlight colour and no alias unless they override them.
 */
package ingen.oasis.payments.awi.editor.adjustments.columns;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;

import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

public abstract class PaymentAdjustmentsColumnBaseDefinition extends ColumnDefinition {
   protected String isDifferentColor(CHSC_PAYMENT_DEDUCTION adjustment, String str1, String str2) {
      return null;
   }

   protected String isDifferentColor(CHSC_PAYMENT_DEDUCTION adjustment, int n1, int n2) {
      return null;
   }

   public String getAlias(ActionState act) {
      return null;
   }



}
