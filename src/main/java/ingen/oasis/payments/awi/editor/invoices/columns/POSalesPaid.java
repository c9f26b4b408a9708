/*
 * Shows the invoice price of the purchase order behind a payment link's invoice, under the heading
 * PO Inv, in a read-only Currency column. The amount is formatted with Styles.CFormat and shown in
 * red when negative. A missing invoice or PO or any exception gives an empty value.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class POSalesPaid extends PaymentInvoicesColumnDefinition
{
  public POSalesPaid()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      BigDecimal bdSales = null;
      if (link.getInvoice(context)!=null && link.getInvoice(context).getPO(context)!=null)
      {
        // This is the amount POSalesBalance subtracts from the sell or total price, so this column
        // plus that one equals the PO Sales figure.
        bdSales = link.getInvoice(context).getPO(context).getInvoicePrice(context);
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
    return "PO Inv";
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
