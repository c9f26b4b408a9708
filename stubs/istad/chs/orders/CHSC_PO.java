/*
 * Working replacement for the host's purchase order row (table CHSC_PO).
 */
package istad.chs.orders;

import istad.sql.DBObject;

import java.util.Date;

public class CHSC_PO extends DBObject
{
	static final String[] COLUMNS = { "DBID", "POID", "PONUMBER", "ACCOUNTNUMBER", "ENTRYDATE", "DISTRIBUTORID", "MANUFACTURERID",
			"CSRUSERID", "CREATETERRITORYID", "TOTALPRICE", "TOTALSELLPRICE", "TOTALMARKUP", "TOTALCOMMISSION", "TOTALEARNINGS",
			"TOTALOVERAGESPLIT", "CREATEDATE", "CREATEUSERID" };

	protected String getTableName()
	{
		return "CHSC_PO";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	public String getAccountNumber()
	{
		return getString("ACCOUNTNUMBER");
	}

	public Date getEntryDate()
	{
		return getDate("ENTRYDATE");
	}
}
