/*
 * Boolean column that marks a link as paid. It reads as checked when the link has a nonzero amount
 * paid or its close-invoice flag set. Unchecking zeroes the amount and clears both close flags,
 * and checking fills in the amount still owed and recomputes the payment's closure.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Constants;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Check extends PaymentInvoicesColumnDefinition{
	public Check() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Chk";
	}
	@Override
	public String getColumnType() {
		return "Boolean";
	}
	String strEditable = "Y";
	@Override
	public String getEditable() {
		return strEditable;
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		// A null amount paid counts as zero, so in that case only the close flag can make the box
		// checked.
		boolean bChecked =  (link.getAmountPaid() != null && link.getAmountPaid().doubleValue() != 0) || link.isCloseInvoiceSet();
		if(payment.isPosted()){
			// Posted payments get a string form and the column turns read-only; open ones get a
			// JSON boolean.
			jo.set("value", NString.convertBooleanToString(bChecked));
			strEditable = "N";
		}
		else
			jo.set("value", bChecked);
	}
	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		boolean bChecked = NString.convertStringToBoolean(strValue);
		if (!bChecked){
			link.setAmountPaid(Constants.bd0);
			link.setCloseInvoice("N");
			link.setClosePO("N");
		}else{
			try{
				UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
				if(payment.isSell() || payment.isVendorPayment()){// pay the invoice total less what is already paid on it
					CHSC_INVOICE inv = link.getInvoice(context);
					link.setAmountPaid(inv.getTotalPrice().subtract(inv.getAmountPaid(inv.getContext().getAnyConnection(), true)));
				}else{// pay the expected payment less the closure's invoice base and the link's amount paid
					CHSC_INVOICE inv = link.getInvoice(context);
					// Example: an expected payment of 100, a closure invoice base of 30 for this
					// row and 20 already on the link give a new amount of 50.
					link.setAmountPaid(inv.getExpectedPayment(context).subtract(closure.getInvoiceBase(nRowIndex)).subtract(link.getAmountPaid()));
				}
				closure.updateCloseure( nRowIndex, true);
			}catch(Exception ex){
				// An exception after setAmountPaid leaves the new amount in place without the
				// closure update.
				Debug.getInstance().log(ex);
			}
		}
	}

}
