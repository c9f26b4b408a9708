/*
 * Shows how much of a purchase order's sales figure has not yet been invoiced. It uses the same
 * sell-price or total-price choice as POSalesAmount and subtracts the PO's invoice price. The
 * result is formatted and shown in red when negative. A missing invoice or PO, or anything that
 * throws, gives an empty value.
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

public class POSalesBalance extends PaymentInvoicesColumnDefinition
{
  public POSalesBalance()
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
        CHSC_PO po = inv.getPO(context);
        // Example: a sell invoice on a PO with sell price 1000 and invoice price 400 gives 600; an
        // invoice price of 1100 gives -100, which is shown in red.
        if (inv.isSell())
        {
          bdSales = po.getTotalSellPrice().subtract(po.getInvoicePrice(context));
        }
        else
        {
          // Applies the same subtraction to the PO's total price; a total of 800 with an invoice
          // price of 800 gives 0.
          bdSales = inv.getPO(context).getTotalPrice().subtract(po.getInvoicePrice(context));
        }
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
    return "PO Sales Bal";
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
