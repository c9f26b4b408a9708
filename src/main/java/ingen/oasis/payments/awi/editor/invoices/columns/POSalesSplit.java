/*
 * Shows the PO's agency sales percentage, as getAgencySalesPercentage returns it, under the
 * heading Agency Split in a read-only Percentage column.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import norian.json.JObject;

public class POSalesSplit extends PaymentInvoicesColumnDefinition
{
  public POSalesSplit()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      // The raw value goes into the JSON unformatted, unlike the currency columns that go through
      // Styles; a missing invoice or PO or any exception leaves an empty value.
      if (link.getInvoice(context)!=null && link.getInvoice(context).getPO(context)!=null)
        jo.set("value", link.getInvoice(context).getPO(context).getAgencySalesPercentage());
      else
        jo.set("value", "");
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
    return "Agency Split";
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
