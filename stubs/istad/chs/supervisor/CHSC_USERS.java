/*
 * Working replacement for the host's user row (table CHSC_USERS): a user's full name and
 * assigned territory.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_USERS extends DBObject
{
	static final String[] COLUMNS = { "USERID", "FULLNAME", "EMAIL", "TERRITORYID" };

	protected String getTableName()
	{
		return "CHSC_USERS";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	/**
	 * The user with the ID, or null.
	 */
	public static CHSC_USERS getUser(UserContext context, String strUserID) throws SQLException
	{
		List<CHSC_USERS> list = loadRows(context.getAnyConnection(), CHSC_USERS::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_USERS WHERE UserID = ?", strUserID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The user's full name, or the ID itself when the user has none.
	 */
	public static String getUserFullName(UserContext context, String strUserID) throws SQLException
	{
		CHSC_USERS user = getUser(context, strUserID);
		return user == null || user.getFullName() == null ? strUserID : user.getFullName();
	}

	UserContext context;

	/**
	 * The context the user row is used in (kept for later look-ups).
	 */
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	public String getUserID()
	{
		return getString("USERID");
	}

	public String getFullName()
	{
		return getString("FULLNAME");
	}

	public String getTerritoryID()
	{
		return getString("TERRITORYID");
	}

	@Override
	public String toString()
	{
		return getUserID();
	}
}
