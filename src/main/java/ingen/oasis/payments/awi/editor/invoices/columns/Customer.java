/*
 * Read-only text column showing the customer name. The link's invoice supplies a distributor ID,
 * which the distributors factory resolves to a name, and any failure along that chain gives an
 * empty cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.json.JObject;

public class Customer extends PaymentInvoicesColumnDefinition{

	public Customer() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Customer";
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
			jo.set("value", CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,link.getInvoice(context).getDistributorID()));
		}catch(Exception ex){
			jo.set("value", "");
		}
	}

	/**
	 * This method is empty, so edits sent for this column change nothing.
	 */
	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
	}

}
