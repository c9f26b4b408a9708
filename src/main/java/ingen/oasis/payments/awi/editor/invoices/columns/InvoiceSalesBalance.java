/*
 * Shows what is left of an invoice's total price after taking off the row's closure base, the
 * link's total CM discount and its amount paid, in red when negative. The closure is rebuilt for
 * each cell from the payment's manufacturer, and any exception blanks the cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;

public class InvoiceSalesBalance extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
            // Example: a total of 1000 with a base of 200, a CM discount of 50 and 300 paid leaves
            // 450. nRowIndex must match this link's row so that the base belongs to it.
            BigDecimal bdSales = BDMath.subtract(link.getInvoice(context).getTotalPrice(), closure.getInvoiceBase(nRowIndex), link.getTotalDiscountCM(), link.getAmountPaid());
            jo.set("value",  Styles.getInstance().CFormat(bdSales));
            if (norian.math.BDMath.isNegative(bdSales))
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
     * No-op, because getEditable reports "N".
     */
    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "Inv Sales Bal";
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
