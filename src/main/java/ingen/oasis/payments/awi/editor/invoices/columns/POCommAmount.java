/*
 * Supplies a read-only grid column showing the commission figure of the purchase order behind a
 * payment link's invoice. getCellValue takes the PO's total markup when the invoice is a sell
 * invoice and its agency earnings otherwise. It formats the amount with Styles.CFormat and marks
 * negatives with a red foreground; a missing invoice or PO gives an empty value.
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

public class POCommAmount extends PaymentInvoicesColumnDefinition
{
  public POCommAmount()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      // Declared before the branches so the negative check after them can read it; it stays null
      // when no invoice or PO is found.
      BigDecimal bdComm = null;
      if (link.getInvoice(context)!=null && link.getInvoice(context).getPO(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        if (inv.isSell())
        {
          bdComm = inv.getPO(context).getTotalMarkup();
          jo.set("value", Styles.getInstance().CFormat(bdComm));
        }
        else
        {
          bdComm = inv.getPO(context).getAgencyEarnings();
          jo.set("value", Styles.getInstance().CFormat(bdComm));
        }
      }
      else
      {
        jo.set("value", "");
      }
      if (BDMath.isNegative(bdComm))
        jo.set("foreground", "red");
    }
    catch (Exception ex)
    {
      // Any failure while loading the invoice, the PO or the amount ends as an empty cell rather
      // than an error in the grid.
      jo.set("value", "");
    }
  }

  public void setCellValue(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, String strValue, int nRowIndex)
  {
    // does nothing since not editable
  }

  public String getName()
  {
    return "PO Comm";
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
