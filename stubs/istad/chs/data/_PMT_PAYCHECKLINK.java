/*
 * Working replacement for the generated row base of table PMT_PAYCHECKLINK: its columns, key and
 * typed accessors over istad.sql.DBObject.
 */
package istad.chs.data;

import istad.sql.DBObject;
import java.math.BigDecimal;

public class _PMT_PAYCHECKLINK extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYCHECKID", "ACCOUNTID", "REPRESENTATIVEID", "INVOICEDBID", "INVOICEID", "NOTES", "ORDERSPLIT", "MATERIALCOST", "MATERIALSELL", "FREIGHTCOST", "FREIGHTSELL", "RESTOCKCOST", "RESTOCKSELL", "MISCCOST", "MISCSELL", "TAX", "ESTCOMMISSION", "ESTOVERAGE", "RECEIVED", "RECEIVEDNOW", "RECEIVABLE", "SALESCREDIT", "COMMISSIONCREDIT", "OVERAGECREDIT", "MARGINCREDIT", "COMMISSIONPERCENT", "OVERAGEPERCENT", "MARGINPERCENT", "COMMISSIONTAKE", "OVERAGETAKE", "MARGINTAKE" };

	protected String getTableName()
	{
		return "PMT_PAYCHECKLINK";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 6;
	}

	public static String getSelectListS()
	{
		return selectList(COLUMNS);
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public void setDBID(String value)
	{
		setValue("DBID", value);
	}

	public int getPaycheckID()
	{
		return getInt("PAYCHECKID");
	}

	public void setPaycheckID(int value)
	{
		setValue("PAYCHECKID", value);
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public void setAccountID(String value)
	{
		setValue("ACCOUNTID", value);
	}

	public String getRepresentativeID()
	{
		return getString("REPRESENTATIVEID");
	}

	public void setRepresentativeID(String value)
	{
		setValue("REPRESENTATIVEID", value);
	}

	public String getInvoiceDBID()
	{
		return getString("INVOICEDBID");
	}

	public void setInvoiceDBID(String value)
	{
		setValue("INVOICEDBID", value);
	}

	public int getInvoiceID()
	{
		return getInt("INVOICEID");
	}

	public void setInvoiceID(int value)
	{
		setValue("INVOICEID", value);
	}

	public String getNotes()
	{
		return getString("NOTES");
	}

	public void setNotes(String value)
	{
		setValue("NOTES", value);
	}

	public BigDecimal getOrderSplit()
	{
		return getBigDecimal("ORDERSPLIT");
	}

	public void setOrderSplit(BigDecimal value)
	{
		setValue("ORDERSPLIT", value);
	}

	public BigDecimal getMaterialCost()
	{
		return getBigDecimal("MATERIALCOST");
	}

	public void setMaterialCost(BigDecimal value)
	{
		setValue("MATERIALCOST", value);
	}

	public BigDecimal getMaterialSell()
	{
		return getBigDecimal("MATERIALSELL");
	}

	public void setMaterialSell(BigDecimal value)
	{
		setValue("MATERIALSELL", value);
	}

	public BigDecimal getFreightCost()
	{
		return getBigDecimal("FREIGHTCOST");
	}

	public void setFreightCost(BigDecimal value)
	{
		setValue("FREIGHTCOST", value);
	}

	public BigDecimal getFreightSell()
	{
		return getBigDecimal("FREIGHTSELL");
	}

	public void setFreightSell(BigDecimal value)
	{
		setValue("FREIGHTSELL", value);
	}

	public BigDecimal getRestockCost()
	{
		return getBigDecimal("RESTOCKCOST");
	}

	public void setRestockCost(BigDecimal value)
	{
		setValue("RESTOCKCOST", value);
	}

	public BigDecimal getRestockSell()
	{
		return getBigDecimal("RESTOCKSELL");
	}

	public void setRestockSell(BigDecimal value)
	{
		setValue("RESTOCKSELL", value);
	}

	public BigDecimal getMiscCost()
	{
		return getBigDecimal("MISCCOST");
	}

	public void setMiscCost(BigDecimal value)
	{
		setValue("MISCCOST", value);
	}

	public BigDecimal getMiscSell()
	{
		return getBigDecimal("MISCSELL");
	}

	public void setMiscSell(BigDecimal value)
	{
		setValue("MISCSELL", value);
	}

	public BigDecimal getTax()
	{
		return getBigDecimal("TAX");
	}

	public void setTax(BigDecimal value)
	{
		setValue("TAX", value);
	}

	public BigDecimal getEstCommission()
	{
		return getBigDecimal("ESTCOMMISSION");
	}

	public void setEstCommission(BigDecimal value)
	{
		setValue("ESTCOMMISSION", value);
	}

	public BigDecimal getEstOverage()
	{
		return getBigDecimal("ESTOVERAGE");
	}

	public void setEstOverage(BigDecimal value)
	{
		setValue("ESTOVERAGE", value);
	}

	public BigDecimal getReceived()
	{
		return getBigDecimal("RECEIVED");
	}

	public void setReceived(BigDecimal value)
	{
		setValue("RECEIVED", value);
	}

	public BigDecimal getReceivedNow()
	{
		return getBigDecimal("RECEIVEDNOW");
	}

	public void setReceivedNow(BigDecimal value)
	{
		setValue("RECEIVEDNOW", value);
	}

	public BigDecimal getReceivable()
	{
		return getBigDecimal("RECEIVABLE");
	}

	public void setReceivable(BigDecimal value)
	{
		setValue("RECEIVABLE", value);
	}

	public BigDecimal getSalesCredit()
	{
		return getBigDecimal("SALESCREDIT");
	}

	public void setSalesCredit(BigDecimal value)
	{
		setValue("SALESCREDIT", value);
	}

	public BigDecimal getCommissionCredit()
	{
		return getBigDecimal("COMMISSIONCREDIT");
	}

	public void setCommissionCredit(BigDecimal value)
	{
		setValue("COMMISSIONCREDIT", value);
	}

	public BigDecimal getOverageCredit()
	{
		return getBigDecimal("OVERAGECREDIT");
	}

	public void setOverageCredit(BigDecimal value)
	{
		setValue("OVERAGECREDIT", value);
	}

	public BigDecimal getMarginCredit()
	{
		return getBigDecimal("MARGINCREDIT");
	}

	public void setMarginCredit(BigDecimal value)
	{
		setValue("MARGINCREDIT", value);
	}

	public BigDecimal getCommissionPercent()
	{
		return getBigDecimal("COMMISSIONPERCENT");
	}

	public void setCommissionPercent(BigDecimal value)
	{
		setValue("COMMISSIONPERCENT", value);
	}

	public BigDecimal getOveragePercent()
	{
		return getBigDecimal("OVERAGEPERCENT");
	}

	public void setOveragePercent(BigDecimal value)
	{
		setValue("OVERAGEPERCENT", value);
	}

	public BigDecimal getMarginPercent()
	{
		return getBigDecimal("MARGINPERCENT");
	}

	public void setMarginPercent(BigDecimal value)
	{
		setValue("MARGINPERCENT", value);
	}

	public BigDecimal getCommissionTake()
	{
		return getBigDecimal("COMMISSIONTAKE");
	}

	public void setCommissionTake(BigDecimal value)
	{
		setValue("COMMISSIONTAKE", value);
	}

	public BigDecimal getOverageTake()
	{
		return getBigDecimal("OVERAGETAKE");
	}

	public void setOverageTake(BigDecimal value)
	{
		setValue("OVERAGETAKE", value);
	}

	public BigDecimal getMarginTake()
	{
		return getBigDecimal("MARGINTAKE");
	}

	public void setMarginTake(BigDecimal value)
	{
		setValue("MARGINTAKE", value);
	}
}
