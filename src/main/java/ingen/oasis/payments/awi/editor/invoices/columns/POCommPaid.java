/*
 * Shows the agency commission already paid against a purchase order for one row of a payment's
 * invoice grid. For payments that are neither sell nor vendor payments, it builds an UpdateClosure
 * from the payment and its manufacturer. It adds the row's PO base to the amount paid now, formats
 * the sum and shows negatives in red. Sell payments get an empty value.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.math.BDMath;

public class POCommPaid extends PaymentInvoicesColumnDefinition
{
  public POCommPaid()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      BigDecimal bdComm = null;
      if (payment.isSell())
      {
        jo.set("value", "");
      }
      else if (payment.isVendorPayment())
      {
      }
      else
      {
        // The closure is built from the payment and its manufacturer for each cell. Example: PO
        // base 200 and paid now 50 give 250; base 200 and paid now -300 give -100, shown in red.
        UpdateClosure closure = new UpdateClosure(context,
                           CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,payment.getManufacturerID()),
                           payment);

        bdComm = closure.getPOBase(nRowIndex).add(closure.getPOPaidNow(nRowIndex));
        jo.set("value", Styles.getInstance().CFormat(bdComm));
      }

      if (BDMath.isNegative(bdComm))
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
    return "PO Comm Paid";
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
