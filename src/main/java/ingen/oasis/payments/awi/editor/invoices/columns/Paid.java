/*
 * Shows and edits the amount paid on a payment link as a currency column. getCellValue formats the
 * amount, colours negatives red, and switches this instance's editable flag to "N" once it sees a
 * posted payment. getEditable reports that flag, so its answer depends on earlier getCellValue
 * calls. setCellValue stores the typed amount, then recomputes closure for the edited row.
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
import norian.util.NString;

public class Paid extends PaymentInvoicesColumnDefinition
{
	/**
	 * Starts as "Y" and is only ever changed to "N" by getCellValue, never back.
	 */
	String strEditable = "Y";
	
	public Paid() { }
	
	public void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle)
	{
		// Add the Paid column value to the cell
		try
		{
			BigDecimal bdPaid = paymentLink.getAmountPaid();
			jCellData.set("value",Styles.getInstance().CFormat(bdPaid));
			if (BDMath.isNegative(bdPaid)) jCellData.set("foreground","red");
		}
		catch(Exception ex)
		{
			jCellData.set("value","");
		}
		
		// Runs even when formatting failed, so a posted payment locks the column whatever the cell
		// shows.
		if (payment.isPosted()) strEditable = "N";
	}
	
	public void setCellValue(UserContext user,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,String newValue,int rowIndex)
	{
		// Convert the new value to a big decimal and set it on the payment link object
		if (!NString.isBlank(newValue))
		{
			BigDecimal bdValue = BDMath.convert(newValue);
			paymentLink.setAmountPaid(bdValue);
		}
		else paymentLink.setAmountPaid(null);
		
		// Update the closure value
		try
		{
			// Closure recalculation needs the payment's manufacturer; any failure is logged and
			// swallowed, and the new amount stays set.
			UpdateClosure updateClosure = new UpdateClosure(user,CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(user,payment.getManufacturerID()),payment);
			updateClosure.updateCloseure(rowIndex,true);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	public String getName()
	{
		return "Paid";
	}
	
	public int getDefaultWidth()
	{
		return 75;
	}
	
	public String getColumnType()
	{
		return "Currency";
	}

	public String getEditable()
	{
		return strEditable;
	}
}
