/*
 * Read-only currency column for an invoice's estimated commission. Sell invoices show expected
 * earnings and others show expected payment, both formatted through Styles and shown in red when
 * negative.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class InvoiceCommEst extends PaymentInvoicesColumnDefinition{

	public InvoiceCommEst() {
		super();
	}
	@Override
	public int getDefaultWidth() {
		return 75;
	}
	@Override
	public String getName() {
		return "Inv Comm";
	}
	@Override
	public String getColumnType() {
		return "Currency";
	}
	@Override
	public String getEditable() {
		return "N";
	}

	@Override
	public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
		try{
			CHSC_INVOICE inv = link.getInvoice(context);
			BigDecimal bdComm;
			if(inv.isSell()){
				bdComm = inv.getExpectedEarnings(context);
				jo.set("value", Styles.getInstance().CFormat(bdComm));
			}else{
				bdComm = inv.getExpectedPayment(context);
				jo.set("value", Styles.getInstance().CFormat(bdComm));
			}
			// The sign test runs on the raw BigDecimal, not the formatted text, after the value is
			// set; an exception in either lookup skips it and leaves only the empty value.
			if(BDMath.isNegative(bdComm))
				jo.set("foreground", "red");
		}catch(Exception ex){
			jo.set("value", "");
		}
	}

	@Override
	public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex) {
	}

}
