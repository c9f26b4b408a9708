/*
 * Fills a read-only "Workgroup" text column in the payment invoices grid with the create territory
 * ID of the purchase order behind each payment link's invoice. When there is no invoice or PO, or
 * the lookup throws, the cell gets an empty string instead.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class POWorkgroup extends PaymentInvoicesColumnDefinition
{
	public POWorkgroup() { }
	
	public void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle)
	{
		// Add the PO's create territory (workgroup) to the cell
		try
		{
			// The invoice, and then its PO, is fetched again for each call in the chain; a null
			// invoice or a null PO selects the blank branch.
			if (paymentLink.getInvoice(user)!=null&&paymentLink.getInvoice(user).getPO(user)!=null) jCellData.set("value",paymentLink.getInvoice(user).getPO(user).getCreateTerritoryID());
			else jCellData.set("value","");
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
		return "Workgroup";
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
