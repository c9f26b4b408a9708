/*
 * Working replacement for the host's representative row (table CHSC_REPRESENTATIVES).
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_REPRESENTATIVES extends DBObject
{
	static final String[] COLUMNS = { "REPRESENTATIVEID", "COMPANYNAME" };

	protected String getTableName()
	{
		return "CHSC_REPRESENTATIVES";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public String getRepresentativeID()
	{
		return getString("REPRESENTATIVEID");
	}

	public String getCompanyName()
	{
		return getString("COMPANYNAME");
	}
}
