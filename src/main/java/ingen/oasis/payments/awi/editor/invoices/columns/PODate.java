/*
 * Shows the entry date of the purchase order behind a payment link's invoice in a read-only Date
 * column; setCellValue is empty, so nothing is ever written back.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class PODate extends PaymentInvoicesColumnDefinition
{
  public PODate()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      // A missing invoice or PO makes this call chain throw, and the catch below turns that into
      // an empty value.
      jo.set("value", link.getInvoice(context).getPO(context).getEntryDate());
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
    return "PO Date";
  }

  public int getDefaultWidth()
  {
    return 75;
  }

  public String getColumnType()
  {
    return "Date";
  }

  public String getEditable()
  {
    return "N";
  }
}
