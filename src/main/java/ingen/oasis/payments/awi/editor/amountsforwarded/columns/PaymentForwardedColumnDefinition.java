/*
 * Adds the per-cell contract for amounts-forwarded columns: one method writes a cell's value into
 * a JSON object from a payment and its forwarded row, and the other parses a string back onto
 * them.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;

import norian.json.JObject;

public abstract class PaymentForwardedColumnDefinition extends PaymentForwardedColumnBaseDefinition
{

	public abstract void getCellValue(UserContext context, JObject joCell, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD pForward, boolean full);
	
	public abstract void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD pForward, String strValue);

}
