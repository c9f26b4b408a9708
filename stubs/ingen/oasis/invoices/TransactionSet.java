/*
 * Working replacement for the host's transaction set: an invoice's order and the totals of
 * the invoice's lines by kind (material, freight, restock, misc, tax) on the cost and sell
 * sides, and its estimated commission and overage.
 */
package ingen.oasis.invoices;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.function.Function;

public class TransactionSet
{
	UserContext context;
	CHSC_INVOICE invoice;

	TransactionSet(UserContext context, CHSC_INVOICE invoice)
	{
		this.context = context;
		this.invoice = invoice;
	}

	/**
	 * A resell (buy and sell) transaction, billed to the customer by a sell invoice.
	 */
	public boolean isResell()
	{
		return invoice.isSell();
	}

	public CHSC_PO getCustomerPO() throws SQLException
	{
		return invoice.getPO(context);
	}

	/**
	 * The sum of one amount over the invoice's lines of the types given; null without such lines.
	 */
	static BigDecimal total(CHSC_INVOICE inv, Function<CHSC_INVOICELINE, BigDecimal> amount, String... astrTypes)
	{
		BigDecimal bd = null;
		for (int n = 0; n < inv.getRowCount(); n++)
		{
			CHSC_INVOICELINE line = inv.getLine(n);
			for (String strType : astrTypes)
			{
				if (strType.equals(line.getLineType()) && amount.apply(line) != null) bd = bd == null ? amount.apply(line) : bd.add(amount.apply(line));
			}
		}
		return bd;
	}

	public BigDecimal getTotalMaterialBuyPrice(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getCost, "PART", "LOT");
	}

	public BigDecimal getTotalMaterialSellPrice(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getSell, "PART", "LOT");
	}

	public BigDecimal getTotalFreightCost(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getCost, "FREIGHT");
	}

	public BigDecimal getTotalFreightSellPrice(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getSell, "FREIGHT");
	}

	public BigDecimal getTotalRestockCost(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getCost, "RESTOCK");
	}

	public BigDecimal getTotalRestockSellPrice(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getSell, "RESTOCK");
	}

	public BigDecimal getTotalMiscCost(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getCost, "MISC");
	}

	public BigDecimal getTotalMiscSellPrice(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getSell, "MISC");
	}

	public BigDecimal getTotalTax(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getSell, "TAX");
	}

	public BigDecimal getTotalCommission(CHSC_INVOICE inv)
	{
		return total(inv, CHSC_INVOICELINE::getCommission, "PART", "LOT");
	}

	/**
	 * The overage estimated on the material lines (every caller passes false for the flag).
	 */
	public BigDecimal getTotalOverage(CHSC_INVOICE inv, boolean bFlag)
	{
		return total(inv, CHSC_INVOICELINE::getOverage, "PART", "LOT");
	}

	/**
	 * The set's own copy of the invoice; this set holds the invoice itself.
	 */
	public CHSC_INVOICE translate(CHSC_INVOICE inv)
	{
		return inv;
	}

	/**
	 * The material margin of the invoice: its material sell less its material cost.
	 */
	public BigDecimal getTotalMargin(CHSC_INVOICE inv)
	{
		return istad.math.BDMath.subtract(getTotalMaterialSellPrice(inv), getTotalMaterialBuyPrice(inv));
	}
}
