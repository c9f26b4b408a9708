/*
 * Working replacement for the generated row base of table PMT_PAYCHECK_DOCUMENT: its columns, key and
 * typed accessors over istad.sql.DBObject.
 */
package istad.chs.data;

import istad.sql.DBObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _PMT_PAYCHECK_DOCUMENT extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYCHECKID", "ACCOUNTID", "REPRESENTATIVEID", "CHECKNUMBER" };

	protected String getTableName()
	{
		return "PMT_PAYCHECK_DOCUMENT";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 4;
	}

	public static String getSelectListS()
	{
		return selectList(COLUMNS);
	}

	@SuppressWarnings("resource")
	public static ResultSet getMatchingRowsR(Connection conn, String keyDBID, int keyPaycheckID, String keyAccountID, String keyRepresentativeID) throws SQLException
	{
		StringBuilder sb = new StringBuilder("SELECT " + getSelectListS() + " FROM PMT_PAYCHECK_DOCUMENT WHERE 1 = 1");
		Object[] keys = { keyDBID, keyPaycheckID, keyAccountID, keyRepresentativeID };
		for (int n = 0; n < keys.length; n++) if (keys[n] != null) sb.append(" AND \"" + COLUMNS[n] + "\" = ?");
		java.sql.PreparedStatement ps = conn.prepareStatement(sb.toString());
		int nParam = 1;
		for (Object key : keys) if (key != null) ps.setObject(nParam++, key);
		return ps.executeQuery();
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

	public String getCheckNumber()
	{
		return getString("CHECKNUMBER");
	}

	public void setCheckNumber(String value)
	{
		setValue("CHECKNUMBER", value);
	}
}
