/*
 * Read-only "Total Credit" currency column showing the payment link's credited amount formatted by
 * Styles. Negative amounts get a red foreground, and the value is blank if reading or formatting
 * throws. Edits are ignored and getEditable returns "N".
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class TotalCredit extends PaymentInvoicesColumnDefinition
{
	public TotalCredit() { }
	
	public void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle)
	{
		// Add the Amount Credited column to the cell
		try
		{
			BigDecimal bdCredit = paymentLink.getAmountCredited();
			jCellData.set("value",Styles.getInstance().CFormat(bdCredit));
			// The colour is set only after the value is written, so a failure in CFormat leaves
			// the cell blank and uncoloured.
			if (BDMath.isNegative(bdCredit)) jCellData.set("foreground","red");
		}
		catch(Exception ex)
		{
			jCellData.set("value","");
		}
	}
	
	public void setCellValue(UserContext user,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,String newValue,int rowIndex)
	{
		// This column is not editable
	}
	
	public String getName()
	{
		return "Total Credit";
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
		return "N";
	}
}
