/*
 * Shows the part of a sell purchase order's markup not yet covered by money received. It borrows a
 * TransactionSet for the PO from TransactionSet_Factory and reads the total received. It scales
 * that total by the markup-to-sell-price ratio and subtracts the result from the total markup. The
 * set is handed back to the factory in a finally block. Buy POs, a missing invoice or PO and any
 * exception give an empty value, and negative balances are shown in red.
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

public class POProfitBalance extends PaymentInvoicesColumnDefinition
{
  public POProfitBalance()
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
          TransactionSet tset = fact.getTransactionSetForPO(null,context,po);
          // The inner try makes release run even when the received total or the division throws;
          // the outer catch then blanks the cell.
          try
          {
            if (po.isSell())
            {
              BigDecimal received = tset.getTotalReceived(po,false);
              // Example: markup 200, sell price 1000 and received 600 give a ratio of 0.2, profit
              // received 120 and a balance of 200 - 120 = 80. A zero sell price makes divide throw
              // ArithmeticException, which ends as an empty cell.
              BigDecimal profRec = received.multiply(po.getTotalMarkup().divide(po.getTotalSellPrice(), MathContext.DECIMAL128));
              bdProfit = po.getTotalMarkup().subtract(profRec);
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
    return "PO Profit Bal";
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
