/*
 * Shows the linked invoice's number and marks two cases with a tooltip and a background colour.
 * The first is an unresolved dispute, and the second is a zero-value invoice on a non-sell payment
 * whose PO has line accounts. The dispute test runs first, so a disputed invoice never gets the
 * zero-value mark.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import ingen.oasis.payments.awi.editor.Util;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class InvoiceNumber extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            CHSC_INVOICE inv = link.getInvoice(context);
            // This is fetched before the number is written, so if it throws the catch leaves the
            // cell blank instead of showing the number.
            BigDecimal bd = inv.getExpectedPayment(context);
            jo.set("value",  inv.getInvoiceNumber());
            if (inv.isDisputed() && !inv.isResolved())
            {
               // Only the first 80 characters of the dispute notes go into the tooltip.
               jo.set("tooltip",  "Dispute: " + StringExtras.left(inv.getDisputedNotes(), 80));
               jo.set("background", Util.getDisputeColor());
            }
            else if (!payment.isSell() && inv.getPO(context)!=null && inv.getPO(context).hasLineAccounts() && (bd==null || bd.doubleValue()==0))
            {
                jo.set("tooltip",  "$0.00 Invoice: Will not be able to create Account, Territory, Location or Department reports.");
                jo.set("background", Util.getDifferentColor());
            }
        }
        catch (Exception ex)
        {
            jo.set("value",  "");
        }
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "Invoice#";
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
