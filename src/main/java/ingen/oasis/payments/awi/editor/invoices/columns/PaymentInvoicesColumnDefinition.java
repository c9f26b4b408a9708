/*
 * Defines the two per-row operations each payment invoice column implements. getCellValue writes a
 * cell's "value" and any style keys into jCellData for one payment link, and setCellValue applies
 * an edited string to that link.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public abstract class PaymentInvoicesColumnDefinition extends PaymentInvoicesColumnBaseDefinition
{
	public abstract void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle);
	public abstract void setCellValue(UserContext user,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,String newValue,int rowIndex);
}
