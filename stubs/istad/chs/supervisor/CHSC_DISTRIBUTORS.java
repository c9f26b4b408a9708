/*
 * Working replacement for the host's customer (distributor) row (table CHSC_DISTRIBUTORS).
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject
{
	static final String[] COLUMNS = { "DISTRIBUTORID", "DISTRIBUTORNAME" };

	protected String getTableName()
	{
		return "CHSC_DISTRIBUTORS";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public String getDistributorID()
	{
		return getString("DISTRIBUTORID");
	}

	public String getDistributorName()
	{
		return getString("DISTRIBUTORNAME");
	}
}
