/*
 * Shows how much of a purchase order's agency earnings is still outstanding for one row of the
 * payment's invoice grid. Sell payments and vendor payments get an empty value. Otherwise an
 * UpdateClosure is built from the payment and its manufacturer, and the row's PO base and paid-now
 * amounts are subtracted from the earnings. The column is read-only and negative balances are
 * shown in red.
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

public class POCommBalance extends PaymentInvoicesColumnDefinition
{
  public POCommBalance()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      if (payment.isSell())
      {
        jo.set("value", "");
      }
      else if (payment.isVendorPayment())
      {
        jo.set("value", "");
      }
      else if (link.getInvoice(context)!=null &&
               link.getInvoice(context).getPO(context)!=null &&
               link.getInvoice(context).getPO(context).getAgencyEarnings()!=null)
      {
        // Built per cell from the payment and the manufacturer looked up by the payment's
        // manufacturer ID; getPOBase and getPOPaidNow are then read with the row index passed in.
        UpdateClosure closure = new UpdateClosure(context,
                           CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,payment.getManufacturerID()),
                           payment);
        BigDecimal bdComm = link.getInvoice(context).getPO(context).getAgencyEarnings();
        // Example: earnings 500, PO base 200 and paid now 100 give 500 - 200 - 100 = 200; earnings
        // 250 with the same amounts give -50, which is shown in red.
        bdComm = bdComm.subtract(closure.getPOBase(nRowIndex));
        bdComm = bdComm.subtract(closure.getPOPaidNow(nRowIndex));
        jo.set("value", Styles.getInstance().CFormat(bdComm));
        if (BDMath.isNegative(bdComm))
          jo.set("foreground", "red");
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
    return "PO Comm Bal";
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
