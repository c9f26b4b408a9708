/*
 * Shows the sales figure of the purchase order behind a payment link's invoice in a read-only
 * Currency column: the total sell price for a sell invoice and the total price otherwise. The
 * value is formatted with Styles.CFormat and shown in red when negative. A missing invoice or PO
 * or any exception gives an empty value.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class POSalesAmount extends PaymentInvoicesColumnDefinition
{
  public POSalesAmount()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      BigDecimal bdSales = null;
      if (link.getInvoice(context)!=null && link.getInvoice(context).getPO(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        // The choice follows the invoice's isSell flag, not the PO's, the same test POCommAmount
        // and POSalesBalance use.
        if (inv.isSell())
          bdSales = inv.getPO(context).getTotalSellPrice();
        else
          bdSales = inv.getPO(context).getTotalPrice();
        // Example: a total price of -75 is shown formatted and with a red foreground.
        jo.set("value", Styles.getInstance().CFormat(bdSales));
      }
      else
      {
        jo.set("value", "");
      }
      if (BDMath.isNegative(bdSales))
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
    return "PO Sales";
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
