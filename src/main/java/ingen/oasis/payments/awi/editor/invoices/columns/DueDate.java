/*
 * Read-only date column that shows the due date of the link's invoice, falling back to an empty
 * value when the invoice or the date cannot be fetched.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;
import norian.util.Debug;

public class DueDate extends PaymentInvoicesColumnDefinition{

	public DueDate() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Due Date";
	}
	@Override
	public String getColumnType() {
		return "Date";
	}
	@Override
	public String getEditable() {
		return "N";
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			// The date object is set as returned, with no formatting here, unlike the currency
			// columns, which go through Styles.
			jo.set("value", link.getInvoice(context).getDueDate());
		}catch(Exception ex){
			jo.set("value", "");
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		try{
			link.getInvoice(context).setDisputedNotes(strValue);
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}

}
