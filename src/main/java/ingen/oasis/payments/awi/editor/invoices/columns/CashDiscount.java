/*
 * Editable currency column for a payment link's cash discount. getCellValue formats the discount
 * and marks negatives red. setCellValue stores a typed amount, then rebuilds the payment's closure
 * from the manufacturer record so that dependent figures for the row are recomputed.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;
import norian.util.Debug;

public class CashDiscount extends PaymentInvoicesColumnDefinition{

	public CashDiscount() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "CashDisc";
	}
	@Override
	public String getColumnType() {
		return "Currency";
	}
	/**
	 * getCellValue turns this to N once a posted payment is rendered; the registry reads it right
	 * after getCellValue, and nothing here sets it back to Y.
	 */
	String strEditable = "Y";
	@Override
	public String getEditable() {
		return strEditable;
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			BigDecimal bdDiscount = link.getCashDiscount();
			if(BDMath.isNegative(bdDiscount))
				jo.set("foreground", "red");
			jo.set("value", Styles.getInstance().CFormat(bdDiscount));
		}catch(Exception ex){
			jo.set("value", "");
		}
		if(payment.isPosted()){
			strEditable = "N";
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
		// The string is parsed outside the try, so a non-numeric string throws out of this method
		// before the closure runs.
		link.setCashDiscount(new BigDecimal(strValue));		
		try{
			UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
			closure.updateCloseure( nRowIndex, true);
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}
}
