/*
 * Boolean "Resolved" column tied to the resolved flag of the invoice behind a payment link.
 * Reading yields true only when that flag equals "Y". Writing converts the edited string to a
 * boolean and records either "Y" with a fixed note or "N" with an empty note.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Resolved extends PaymentInvoicesColumnDefinition
{
	public Resolved() { }
	
	public void getCellValue(UserContext user,JObject jCellData,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,int rowIndex,boolean includeStyle)
	{
		// Add the Resolved column to the cell
		try
		{
			jCellData.set("value",paymentLink.getInvoice(user).getResolved()!=null&&paymentLink.getInvoice(user).getResolved().equals("Y"));
		}
		catch(Exception ex)
		{
			// A missing invoice makes the getResolved call throw, so the cell falls back to
			// unchecked.
			jCellData.set("value",false);
		}
	}
	
	public void setCellValue(UserContext user,CHSC_PAYMENT payment,CHSC_PAYMENTLINK paymentLink,String newValue,int rowIndex)
	{
		try
		{
			// With no invoice the edit is dropped without effect; errors from setting the notes
			// are logged, not rethrown.
			if (paymentLink.getInvoice(user)!=null)
			{
				boolean bSelected = NString.convertStringToBoolean(newValue);
				if (bSelected) paymentLink.getInvoice(user).setResolutionNotes(user,"Y","Resolved from payment editor");
				else paymentLink.getInvoice(user).setResolutionNotes(user,"N","");
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	public String getName()
	{
		return "Resolved";
	}
	
	public int getDefaultWidth()
	{
		return 75;
	}
	
	public String getColumnType()
	{
		return "Boolean";
	}

	public String getEditable()
	{
		return "Y";
	}
}
