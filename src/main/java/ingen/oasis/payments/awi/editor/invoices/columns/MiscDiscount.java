/*
 * Shows and edits the link's misc discount as currency, in red when negative. An edit stores the
 * parsed value, or null for blank input, and then recomputes the closure for the row. getEditable
 * returns a field that getCellValue switches to "N" once it renders a posted payment. Nothing sets
 * that field back to "Y", so the answer depends on what this instance has already rendered.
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
import norian.util.Debug;
import norian.util.NString;

public class MiscDiscount extends PaymentInvoicesColumnDefinition
{
    String strEditable="Y";
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        BigDecimal bdDiscount = link.getMiscDiscount();
        jo.set("value",  Styles.getInstance().CFormat(bdDiscount));
        if (BDMath.isNegative(bdDiscount))
        {
            jo.set("foreground", "red");
        }       
        
        if (payment.isPosted())
            strEditable = "N";
    }

    @Override
    public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
    {
        if (!NString.isBlank(strValue))
        {
            // The conversion sits outside the try, so a parse failure reaches the caller and the
            // link keeps its old discount.
            BigDecimal bdValue = BDMath.convert(strValue);
            link.setMiscDiscount(bdValue);
        }
        else
            link.setMiscDiscount(null);
        
        try
        {
            UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
            // This runs after the discount is stored, so the recompute sees the new value. A
            // failure here is only logged, and the new discount stays on the link.
            closure.updateCloseure(nRowIndex, true);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }
        
    @Override
    public String getName()
    {
        return "Misc Discount";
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
        return strEditable;
    }
}
