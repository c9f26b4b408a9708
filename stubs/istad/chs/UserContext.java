/*
 * Working replacement for the host's user context: the signed-in user, the database
 * connection and the access rights (granted unless the setting oasis.access.denied
 * lists the "module:flag" pair, e.g. "65536:1,16384:4").
 */
package istad.chs;

import ingen.oasis.core.preferences.PreferenceArea;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import norian.cd.ICDContext;
import norian.pref.IArea;
import norian.pref.MemoryArea;

public class UserContext implements AutoCloseable
{
	Connection conn;
	String strUserID;
	/** Closing the context closes its connection only when the context opened it. */
	boolean bOwnsConnection = true;
	Map<String, IArea> hSession = new HashMap<>();

	public UserContext(Connection conn, String strUserID)
	{
		this.conn = conn;
		this.strUserID = strUserID;
	}

	/**
	 * The same user, in the same session (its session preferences), on a connection of its own.
	 */
	public UserContext cloneNewConnection() throws SQLException
	{
		UserContext context = new UserContext(DBLogin.connect(), strUserID);
		context.hSession = hSession;
		return context;
	}

	/**
	 * The same user and connection for one unit of work; closing it leaves the connection open.
	 */
	public UserContext startTransaction()
	{
		UserContext context = new UserContext(getAnyConnection(), strUserID);
		context.bOwnsConnection = false;
		context.hSession = hSession;
		return context;
	}

	public ICDContext getDBContext()
	{
		return () -> getAnyConnection();
	}

	/**
	 * The user's own stored preferences of one area.
	 */
	public IArea getUserPreferences(String strArea)
	{
		return new PreferenceArea(getAnyConnection(), strUserID, strArea);
	}

	/**
	 * The stored preferences of one area shared by all users.
	 */
	public IArea getGlobalPreferences(String strArea)
	{
		return new PreferenceArea(getAnyConnection(), PreferenceArea.GLOBAL_USER, strArea);
	}

	/**
	 * Preferences of one area kept while this context lives.
	 */
	public IArea getSessionPreferences(String strArea)
	{
		return hSession.computeIfAbsent(strArea, a -> new MemoryArea());
	}

	/**
	 * The context's connection; one closed since (a cloned context that ended) is opened anew.
	 */
	public Connection getAnyConnection()
	{
		try
		{
			if (conn.isClosed()) conn = DBLogin.connect();
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
		return conn;
	}

	public String getUserID()
	{
		return strUserID;
	}

	/**
	 * The user's row in CHSC_USERS, or null when the user has none.
	 */
	public CHSC_USERS getUser() throws SQLException
	{
		return CHSC_USERS.getUser(this, strUserID);
	}

	/**
	 * The user's full name, or the user ID without one.
	 */
	public String getFullName() throws SQLException
	{
		CHSC_USERS user = getUser();
		return user == null || user.getFullName() == null ? strUserID : user.getFullName();
	}

	/**
	 * The user's territory; never null.
	 */
	public CHSC_TERRITORY getAssignedTerritory() throws SQLException
	{
		CHSC_USERS user = getUser();
		return CHSC_TERRITORY.getTerritory(this, user == null ? null : user.getTerritoryID());
	}

	/**
	 * Reports an error of a job started from a page to the user.
	 */
	public void notify(Object oSource, String strTitle, Exception e)
	{
		istad.swing.Message.msg(null, strTitle, e);
	}

	public Date getDBTime()
	{
		return new Date();
	}

	public void commit() throws SQLException
	{
		getAnyConnection().commit();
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
		if (bOwnsConnection) conn.close();
	}
}
