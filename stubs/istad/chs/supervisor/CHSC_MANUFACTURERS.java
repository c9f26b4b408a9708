/*
 * Working replacement for the host's manufacturer row (table CHSC_MANUFACTURERS).
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_MANUFACTURERS extends DBObject
{
	static final String[] COLUMNS = { "MANUFACTURERID", "DISPLAYID", "MANUFACTURERNAME", "PARENTID" };

	protected String getTableName()
	{
		return "CHSC_MANUFACTURERS";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public String getManufacturerID()
	{
		return getString("MANUFACTURERID");
	}

	static List<CHSC_MANUFACTURERS> find(UserContext context, String strWhere, Object... params) throws SQLException
	{
		return loadRows(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
				"SELECT " + selectList(COLUMNS) + " FROM CHSC_MANUFACTURERS WHERE " + strWhere, params);
	}

	public String getManufacturerName()
	{
		return getString("MANUFACTURERNAME");
	}
}
