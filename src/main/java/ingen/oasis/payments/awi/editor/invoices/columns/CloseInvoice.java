/*
 * Boolean column mapping a link's close-invoice flag. Posted payments show the stored Y/N text and
 * become read-only, open ones show true only for exactly Y, and an edit stores Y or N from the
 * parsed string.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;
import norian.util.NString;

public class CloseInvoice extends PaymentInvoicesColumnDefinition{

	public CloseInvoice() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Close Inv.";
	}
	@Override
	public String getColumnType() {
		return "Boolean";
	}
	/**
	 * Becomes N for this instance after any posted payment is rendered, and the registry reads it
	 * right after getCellValue.
	 */
	String strEditable = "Y";
	@Override
	public String getEditable() {
		return strEditable;
	}
	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		if(payment.isPosted()){
			jo.set("value", link.getCloseInvoice());
			strEditable = "N";
		}
		else
			jo.set("value", NString.equals(link.getCloseInvoice(), "Y"));
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		link.setCloseInvoice(NString.convertStringToBoolean(strValue) ? "Y" : "N");
	}
}
