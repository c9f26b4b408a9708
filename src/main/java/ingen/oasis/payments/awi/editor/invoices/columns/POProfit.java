/*
 * Shows the total markup of a purchase order as its profit in a read-only Currency column. Unlike
 * POCommAmount, the sell test is made on the PO itself rather than on the invoice, and only sell
 * POs get a value. Buy POs, a missing invoice or PO, and any exception all give an empty cell.
 * Negative markups are shown in red.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class POProfit extends PaymentInvoicesColumnDefinition
{
  public POProfit()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      // Declared before the nested branches so the negative check after them can read it; only the
      // sell-PO branch assigns it.
      BigDecimal bdProfit = null;
      if (link.getInvoice(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        if (inv.getPO(context)!=null)
        {
          CHSC_PO po = inv.getPO(context);
          if (po.isSell())
          {
            bdProfit = po.getTotalMarkup();
            jo.set("value", Styles.getInstance().CFormat(bdProfit));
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
      // Example: a markup of -40 is shown formatted and with a red foreground.
      if (BDMath.isNegative(bdProfit))
        jo.set("foreground", "red");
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
    return "PO Profit";
  }

  public int getDefaultWidth()
  {
    return 75;
  }

  public String getColumnType()
  {
    return "Currency";
  }

  public String getEditable()
  {
    return "N";
  }
}
