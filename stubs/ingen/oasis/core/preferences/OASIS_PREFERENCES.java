/*
 * Working replacement for the host's preference row (table OASIS_PREFERENCES: UserID, Area,
 * Name, VarValue). Global preferences are kept under the user "@@@@GLOBAL@@@@".
 */
package ingen.oasis.core.preferences;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OASIS_PREFERENCES extends DBObject
{
	static final String[] COLUMNS = { "USERID", "AREA", "NAME", "VARVALUE" };
	static final String SELECT = "SELECT " + selectList(COLUMNS) + " FROM OASIS_PREFERENCES ";

	public OASIS_PREFERENCES()
	{
	}

	public OASIS_PREFERENCES(String strUserID, String strArea, String strName)
	{
		setValue("USERID", strUserID);
		setValue("AREA", strArea);
		setValue("NAME", strName);
	}

	protected String getTableName()
	{
		return "OASIS_PREFERENCES";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
	}

	/**
	 * Every value of one user's area, by name.
	 */
	public static ArrayList<OASIS_PREFERENCES> getSystemPrefrerences(Connection conn, String strUserID, String strArea) throws SQLException
	{
		return new ArrayList<OASIS_PREFERENCES>(loadRows(conn, OASIS_PREFERENCES::new,
				SELECT + "WHERE UserID = ? AND Area = ? ORDER BY Name", strUserID, strArea));
	}

	/**
	 * The stored row, or null.
	 */
	public static OASIS_PREFERENCES getPreference(Connection conn, String strUserID, String strArea, String strName) throws SQLException
	{
		List<OASIS_PREFERENCES> list = loadRows(conn, OASIS_PREFERENCES::new,
				SELECT + "WHERE UserID = ? AND Area = ? AND Name = ?", strUserID, strArea, strName);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The value; a NULL (which is also what Oracle keeps for "") gives "".
	 */
	public String getVarValue()
	{
		String str = getString("VARVALUE");
		return str == null ? "" : str;
	}

	public void setVarValue(String strValue)
	{
		setValue("VARVALUE", strValue);
	}

	/**
	 * Writes the value whether or not the row is stored yet: a new object whose key is already
	 * stored replaces that row's value.
	 */
	@Override
	public void save(Connection conn) throws SQLException
	{
		if (!isNew())
		{
			update(conn);
			return;
		}
		try (PreparedStatement ps = conn.prepareStatement("UPDATE OASIS_PREFERENCES SET VarValue = ? WHERE UserID = ? AND Area = ? AND Name = ?"))
		{
			ps.setString(1, getString("VARVALUE"));
			ps.setString(2, getString("USERID"));
			ps.setString(3, getString("AREA"));
			ps.setString(4, getString("NAME"));
			if (ps.executeUpdate() == 0) insert(conn);
		}
	}
}
