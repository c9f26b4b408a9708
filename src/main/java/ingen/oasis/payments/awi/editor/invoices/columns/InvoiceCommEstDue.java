/*
 * Fills a read-only currency cell with the commission still expected on a linked invoice. Sell
 * invoices scale their expected earnings down by the share of the invoice total already paid,
 * while other invoices take the closure base and the amount paid off the expected payment. The
 * closure is rebuilt for each cell from the payment's manufacturer, and any exception blanks the
 * cell.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;

public class InvoiceCommEstDue extends PaymentInvoicesColumnDefinition
{
    @Override
    public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
    {
        try
        {
            BigDecimal bdComm = null;
            // getInvoiceBase is keyed by nRowIndex, so the index must be this link's row in the
            // payment.
            UpdateClosure closure = new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment);
            CHSC_INVOICE inv = link.getInvoice(context);
            BigDecimal bdAmountPaid = link.getAmountPaid();
            // A missing amount paid counts as zero in the non-sell subtraction.
            if (bdAmountPaid==null)
                bdAmountPaid = Constants.bd0;
            if (inv.isSell())
            {
                BigDecimal bdExpectedEarnings = inv.getExpectedEarnings(context);
                if (bdExpectedEarnings!=null)
                {
                    BigDecimal bdPaid = BDMath.add(closure.getInvoiceBase(nRowIndex), link.getAmountPaid());
                    // With nothing paid yet, the full expected earnings are still outstanding.
                    if (bdPaid==null || bdPaid.doubleValue()==0)
                        bdComm = bdExpectedEarnings;
                    else
                    {
                        // Example: a base of 200 plus 300 paid against a total of 1000 gives d =
                        // 0.5, so expected earnings of 100 become 50. new BigDecimal(double) keeps
                        // the exact binary value of 1-d, so the product can carry many decimal
                        // places.
                        double d = bdPaid.doubleValue() / inv.getTotalPrice().doubleValue();
                        bdComm = bdExpectedEarnings.multiply(new BigDecimal(1-d));
                    }
                    jo.set("value",  Styles.getInstance().CFormat(bdComm));
                }  
            }
            else
            {
                BigDecimal bdExpectedPayment = inv.getExpectedPayment(context);
                if (bdExpectedPayment!=null)
                {
                    // Example: an expected payment of 400, a base of 150 and 50 paid leave 200.
                    bdComm = bdExpectedPayment.subtract(closure.getInvoiceBase(nRowIndex)).subtract(bdAmountPaid);
                    jo.set("value",  Styles.getInstance().CFormat(bdComm));
                }    
            }
            
            // If the invoice has no expected figure, bdComm stays null and no value is written.
            if (norian.math.BDMath.isNegative(bdComm))
            {
                jo.set("foreground", "red");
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
        return "Inv Comm Bal";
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
