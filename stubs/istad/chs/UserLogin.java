/*
 * Plain stand-in for the host's sign-in: the user is the setting oasis.user, and one
 * context on the configured database serves the desktop program.
 */
package istad.chs;

import java.awt.Component;
import java.sql.SQLException;

public class UserLogin
{
	static UserContext context = null;

	public static synchronized UserContext getContext() throws SQLException
	{
		if (context == null) context = new UserContext(DBLogin.connect(), getUserID(null));
		return context;
	}

	/**
	 * Returns the signed-in context after checking the access right asked for.
	 */
	public static UserContext getContext(Component cmp, int nModule, int nFlag) throws SQLException
	{
		UserContext uc = getContext();
		uc.tryAccess(nModule, nFlag);
		return uc;
	}

	public static String getUserID(Component cmp)
	{
		return DBLogin.getSetting("oasis.user", System.getProperty("user.name", "USER"));
	}
}
