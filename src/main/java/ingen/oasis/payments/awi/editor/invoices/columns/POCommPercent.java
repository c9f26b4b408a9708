/*
 * Shows a purchase order's total earnings as a percentage of its total sell price in a read-only
 * Percentage column. The ratio is computed in double arithmetic and wrapped in a BigDecimal
 * instead of going through Styles. A missing invoice or PO, a zero sell price or any exception
 * yields an empty value.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.math.BigDecimal;

import norian.json.JObject;

public class POCommPercent extends PaymentInvoicesColumnDefinition
{
  public POCommPercent()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      if (link.getInvoice(context)!=null && link.getInvoice(context).getPO(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        CHSC_PO po = inv.getPO(context);
        BigDecimal bdTSP = po.getTotalSellPrice();
        double dTSP = bdTSP.doubleValue();
        // Guards the division, so a zero total sell price gives an empty cell instead of an
        // infinite or NaN ratio.
        if (dTSP!=0d)
        {
          // Example: earnings 150 and a sell price of 1000 give 150 / 1000 * 100 = 15.
          jo.set("value", new BigDecimal(po.getTotalEarnings().doubleValue() / dTSP * 100d));
        }
        else
        {
          jo.set("value", "");
        }
      }
      else
      {
        jo.set("value", "");
      }
    }
    catch (Exception ex)
    {
      jo.set("value", "");
    }
  }

  public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
  {
    // does nothing since not editable
  }

  public String getName()
  {
    return "PO Comm%";
  }

  public int getDefaultWidth()
  {
    return 75;
  }

  public String getColumnType()
  {
    return "Percentage";
  }

  public String getEditable()
  {
    return "N";
  }
}
