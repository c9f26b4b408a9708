/*
 * Read-only "Reps" text column that puts the payment link's rep splits into each cell, or an empty
 * string if reading them throws. Edits are ignored and getEditable returns "N".
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class Representatives extends PaymentInvoicesColumnDefinition
{
	public Representatives() { }
	
	public void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle)
	{
		// Add the rep splits to the cell
		try
		{
			// The splits are placed in the cell as getSplits returns them, with no formatting.
			jCellData.set("value",paymentLink.getSplits());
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
		return "Reps";
	}
	
	public int getDefaultWidth()
	{
		return 75;
	}
	
	public String getColumnType()
	{
		return "Text";
	}

	public String getEditable()
	{
		return "N";
	}
}
