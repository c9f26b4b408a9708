/*
 * Working replacement for the host's user context: the signed-in user, the database
 * connection and the access rights (granted unless the setting oasis.access.denied
 * lists the "module:flag" pair, e.g. "65536:1,16384:4").
 */
package istad.chs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class UserContext implements AutoCloseable
{
	Connection conn;
	String strUserID;

	public UserContext(Connection conn, String strUserID)
	{
		this.conn = conn;
		this.strUserID = strUserID;
	}

	public Connection getAnyConnection()
	{
		return conn;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public Date getDBTime()
	{
		return new Date();
	}

	public void commit() throws SQLException
	{
		conn.commit();
	}

	public boolean hasAccess(int nModule, int nFlag)
	{
		String strDenied = "," + DBLogin.getSetting("oasis.access.denied", "").replace(" ", "") + ",";
		return !strDenied.contains("," + nModule + ":" + nFlag + ",");
	}

	public void tryAccess(int nModule, int nFlag) throws SQLException
	{
		if (!hasAccess(nModule, nFlag)) throw new SQLException("Access denied (" + nModule + ":" + nFlag + ")");
	}

	@Override
	public void close() throws SQLException
	{
		conn.close();
	}
}
