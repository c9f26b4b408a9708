/*
 * Working replacement for the host's invoice line row (table CHSC_INVOICELINE). LineType is
 * PART, LOT, FREIGHT, RESTOCK, MISC or TAX; a part names the order line it ships
 * (ParentLineUID).
 */
package istad.chs.payments;

import istad.sql.DBObject;

import java.math.BigDecimal;

public class CHSC_INVOICELINE extends DBObject
{
	static final String[] COLUMNS = { "DBID", "INVOICEID", "LINEUID", "LINETYPE", "PARENTLINEUID", "COST", "SELL", "COMMISSION",
			"OVERAGE" };

	protected String getTableName()
	{
		return "CHSC_INVOICELINE";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
	}

	public String getLineType()
	{
		return getString("LINETYPE");
	}

	public boolean isLot()
	{
		return "LOT".equals(getLineType());
	}

	public boolean isPart()
	{
		return "PART".equals(getLineType());
	}

	public String getParentLineUID()
	{
		return getString("PARENTLINEUID");
	}

	public BigDecimal getCost()
	{
		return getBigDecimal("COST");
	}

	public BigDecimal getSell()
	{
		return getBigDecimal("SELL");
	}

	public BigDecimal getCommission()
	{
		return getBigDecimal("COMMISSION");
	}

	public BigDecimal getOverage()
	{
		return getBigDecimal("OVERAGE");
	}
}
