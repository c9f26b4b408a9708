/*
 * Shows the name of the manufacturer on the linked invoice. The name is looked up through the
 * manufacturer factory by the invoice's manufacturer ID, not the payment's. Any exception blanks
 * the cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JObject;

public class Manufacturer extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            jo.set("value",  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, link.getInvoice(context).getManufacturerID()));
        }
        catch (Exception ex)
        {
            jo.set("value",  "");
        }
    }

    /**
     * Empty, so edits are dropped because the column is read-only.
     */
    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "MFG";
    }
    
    @Override
    public int getDefaultWidth()
    {
        return 75;
    }
    
    @Override
    public String getColumnType()
    {
        return "Text";
    }   

   @Override
    public String getEditable()
    {
        return "N";
    }
}
