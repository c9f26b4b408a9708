/*
 * Shows the share of a sell purchase order's markup earned on the money received so far. A
 * TransactionSet for the PO is borrowed from TransactionSet_Factory, and its total received is
 * multiplied by the markup-to-sell-price ratio. The set is released in a finally block. Buy POs, a
 * missing invoice or PO and any exception give an empty value, and negative results are shown in
 * red. The amount equals what POProfitBalance subtracts from the total markup.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.Styles;

import java.math.BigDecimal;
import java.math.MathContext;

import norian.json.JObject;
import norian.math.BDMath;

public class POProfitPaid extends PaymentInvoicesColumnDefinition
{
  public POProfitPaid()
  {
  }

  public void getCellValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations)
  {
    try
    {
      BigDecimal bdProfit = null;
      if (link.getInvoice(context)!=null)
      {
        CHSC_INVOICE inv = link.getInvoice(context);
        if (inv.getPO(context)!=null)
        {
          CHSC_PO po = inv.getPO(context);
          TransactionSet_Factory fact = TransactionSet_Factory.getInstance();
          // The set obtained here goes back through fact.release in the finally below, on success
          // and on failure alike.
          TransactionSet tset = fact.getTransactionSetForPO(null,context,po);
          try
          {
            if (po.isSell())
            {
              BigDecimal received = tset.getTotalReceived(po,false);
              // Example: received 600, markup 200 and sell price 1000 give 600 * 0.2 = 120.
              // DECIMAL128 lets a non-terminating ratio such as 100 / 300 round instead of
              // throwing; a zero sell price still throws and the cell is blanked.
              bdProfit = received.multiply(po.getTotalMarkup().divide(po.getTotalSellPrice(), MathContext.DECIMAL128));
              jo.set("value", Styles.getInstance().CFormat(bdProfit));
            }
            else
            {
              jo.set("value", "");
            }
          }
          finally
          {
            fact.release(null,context,tset);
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
    return "PO Profit Paid";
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
