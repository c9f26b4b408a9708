/*
 * Editable boolean column for an invoice's disputed flag, reached through the payment link.
 * Toggling it also records the link's current invoice due-now amount as the disputed amount.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Disputed extends PaymentInvoicesColumnDefinition{

	public Disputed() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Disputed";
	}
	@Override
	public String getColumnType() {
		return "Boolean";
	}
	@Override
	public String getEditable() {
		return "Y";
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			jo.set("value",NString.equals( link.getInvoice(context).getDisputed(),"Y"));
		}catch(Exception ex){
			// The fallback is the string N rather than a boolean false, so the client may get
			// either type.
			jo.set("value", "N");
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		try{
			// The disputed amount is written before the flag, and this happens both when the box
			// is checked and when it is unchecked.
			link.getInvoice(context).setDisputedAmount(link.getInvoiceDueNow(context, true));
			link.getInvoice(context).setDisputed(NString.convertStringToBoolean(strValue) ? "Y" : "N");
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}

}
