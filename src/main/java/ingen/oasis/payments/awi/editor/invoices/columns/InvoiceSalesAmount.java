/*
 * Shows a sales figure for the linked invoice as currency, in red when negative. Sell invoices
 * show their total price and all others show the total price of material. The choice follows the
 * invoice's own sell flag, not the payment's. Any exception, including a failed invoice load,
 * blanks the cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class InvoiceSalesAmount extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            BigDecimal bdSales;
            if (link.getInvoice(context).isSell())
                bdSales = link.getInvoice(context).getTotalPrice();
            else
                bdSales = link.getInvoice(context).getTotalPriceOfMaterial();
            jo.set("value",  Styles.getInstance().CFormat(bdSales));
            if (BDMath.isNegative(bdSales))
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
     * No-op, because the column is read-only.
     */
    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "Inv Sales";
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
