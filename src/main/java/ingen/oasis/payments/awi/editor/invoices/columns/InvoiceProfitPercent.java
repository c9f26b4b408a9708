/*
 * Formats a percentage cell from two link figures: the invoice amount paid and the amount due.
 * These are the same values the profit paid and profit balance columns show. Both are fetched
 * before formatting, so a failure in either one blanks the cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;

public class InvoiceProfitPercent extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            BigDecimal bdProfBal = link.getAmountDue(context);
            BigDecimal bdProfPaid = link.getInvoiceAmountPaid(context.getAnyConnection(), false);
            // The paid figure goes first and the balance second, so swapping them changes the
            // result.
            jo.set("value",  Styles.getInstance().P2Format(bdProfPaid, bdProfBal));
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
        return "Inv Profit%";
    }
    
    @Override
    public int getDefaultWidth()
    {
        return 75;
    }
    
    @Override
    public String getColumnType()
    {
        return "Percentage";
    }   

   @Override
    public String getEditable()
    {
        return "N";
    }
}
