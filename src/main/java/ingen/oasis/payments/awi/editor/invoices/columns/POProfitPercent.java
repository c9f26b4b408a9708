/*
 * Shows a sell purchase order's markup relative to its total sell price in a read-only Percentage
 * column, passing both amounts to Styles.P2Format for the text. Buy POs, a missing invoice or PO
 * and any exception give an empty value. Unlike the currency profit columns, no red foreground is
 * set here.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import norian.json.JObject;

public class POProfitPercent extends PaymentInvoicesColumnDefinition
{
  public POProfitPercent()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      if (link.getInvoice(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        if (inv.getPO(context)!=null)
        {
          CHSC_PO po = inv.getPO(context);
          if (po.isSell())
          {
            // Both totals go to P2Format unchanged, so a zero sell price is left to it; anything
            // it throws becomes an empty cell through the catch.
            jo.set("value", Styles.getInstance().P2Format(po.getTotalMarkup(),po.getTotalSellPrice()));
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
    return "PO Profit%";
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
