/*
 * Shows the link's notes and writes edits straight back, blank input included. getCellValue
 * switches the editable flag to "N" when it renders a posted payment and never resets it.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class Notes extends PaymentInvoicesColumnDefinition
{
    String strEditable="Y";
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        jo.set("value",  link.getNotes());
        if (payment.isPosted())
            strEditable = "N";
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
        // The setter does not check posting itself, so the guard rests only on the editable flag.
        link.setNotes(strValue);
    }
        
    @Override
    public String getName()
    {
        return "Notes";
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
        return strEditable;
    }
}
