/*
 * For sell payments, shows the closure base for this row plus the link's amount paid, in red when
 * negative. Non-sell payments get an empty cell. The closure is rebuilt for each cell from the
 * payment's manufacturer and is keyed by nRowIndex.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class InvoicePaid extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            BigDecimal bdPaid = null;
            UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
            if (payment.isSell())
            {
                // Example: a base of 200 with 300 paid shows 500. BigDecimal.add throws on a null
                // argument, so a link with no amount paid falls to the catch and the cell shows
                // blank.
                bdPaid = closure.getInvoiceBase(nRowIndex).add(link.getAmountPaid());
                jo.set("value",  Styles.getInstance().CFormat(bdPaid));
            }            
            else
            {
                jo.set("value",  "");
            }         
            
            if (BDMath.isNegative(bdPaid))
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
     * No-op, because the column is read-only and getEditable reports "N".
     */
    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
     
    }
        
    @Override
    public String getName()
    {
        return "Inv Paid";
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
