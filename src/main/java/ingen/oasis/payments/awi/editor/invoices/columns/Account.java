/*
 * Read-only text column that shows a payment link's account number in the invoices grid; any
 * exception while fetching it yields an empty value, and setCellValue ignores edits.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class Account extends PaymentInvoicesColumnDefinition{

	public Account() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Account";
	}
	@Override
	public String getColumnType() {
		return "Text";
	}
	@Override
	public String getEditable() {
		return "N";
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			// Exceptions from the account lookup are caught, so one bad link renders a blank cell
			// instead of failing the whole row.
			jo.set("value", link.getAccountNumber(context));
		}catch(Exception ex){
			jo.set("value", "");
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
	}

}
