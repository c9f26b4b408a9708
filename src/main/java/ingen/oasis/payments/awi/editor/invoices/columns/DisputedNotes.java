/*
 * Editable text column that reads and writes the disputed notes on the link's invoice. A failed
 * read shows an empty cell, and a failed write is logged and dropped.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;
import norian.util.Debug;

public class DisputedNotes extends PaymentInvoicesColumnDefinition{

	public DisputedNotes() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Disputed Notes";
	}
	@Override
	public String getColumnType() {
		return "Text";
	}
	@Override
	public String getEditable() {
		return "Y";
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			jo.set("value", link.getInvoice(context).getDisputedNotes());
		}catch(Exception ex){
			jo.set("value", "");
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		try{
			// The string is stored as given, with no trimming or length check here; exceptions are
			// only logged, so the client gets no error.
			link.getInvoice(context).setDisputedNotes(strValue);
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}

}
