/*
 * Working replacement for the host's account row (table CHSC_ACCOUNT): a sales account paid
 * by paychecks, with the share of commission, overage and margin it takes.
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;

public class CHSC_ACCOUNT extends DBObject
{
	static final String[] COLUMNS = { "ACCOUNTID", "DESCRIPTION", "PERCENTOFCOMMISSION", "PERCENTOFOVERAGE", "PERCENTOFMARGIN" };

	protected String getTableName()
	{
		return "CHSC_ACCOUNT";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public BigDecimal getPercentOfCommission()
	{
		return getBigDecimal("PERCENTOFCOMMISSION");
	}

	public BigDecimal getPercentOfOverage()
	{
		return getBigDecimal("PERCENTOFOVERAGE");
	}

	public BigDecimal getPercentOfMargin()
	{
		return getBigDecimal("PERCENTOFMARGIN");
	}
}
