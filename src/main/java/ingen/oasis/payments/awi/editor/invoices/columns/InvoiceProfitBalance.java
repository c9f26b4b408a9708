/*
 * Shows the link's amount due as currency, in red when below zero. The figure is getAmountDue as
 * returned, with no arithmetic here, and the same call feeds the percent column as its second
 * argument. Any exception blanks the cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class InvoiceProfitBalance extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            BigDecimal bdProfit = link.getAmountDue(context);
            jo.set("value",  Styles.getInstance().CFormat(bdProfit));
            if (BDMath.isNegative(bdProfit))
            {
                jo.set("foreground", "red");
            }
        }
        catch (Exception ex)
        {
            jo.set("value",  "");
        }
    }

    /**
     * Edits are ignored, and getEditable reports "N".
     */
    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "Inv Profit Bal";
    }
    
    @Override
    public int getDefaultWidth()
    {
        return 75;
    }
    
    @Override
    public String getColumnType()
    {
        return "Currency";
    }   

   @Override
    public String getEditable()
    {
        return "N";
    }
}
