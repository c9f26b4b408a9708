/*
 * Working replacement for the host's company-wide settings: named flags kept in the
 * OASIS_PREFERENCES table under the global user, area CHSC_PREFERENCES, as Y or N.
 */
package istad.chs;

import istad.util.Debug;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_PREFERENCES
{
	public static final String GLOBAL = "@@@@GLOBAL@@@@";

	/**
	 * The flag's value; an unset flag gives the default.
	 */
	public static boolean getPreference(String strName, boolean bDefault)
	{
		try (PreparedStatement ps = UserLogin.getContext().getAnyConnection()
				.prepareStatement("SELECT VarValue FROM OASIS_PREFERENCES WHERE UserID = ? AND Area = 'CHSC_PREFERENCES' AND Name = ?"))
		{
			ps.setString(1, GLOBAL);
			ps.setString(2, strName);
			try (ResultSet res = ps.executeQuery())
			{
				if (res.next() && res.getString(1) != null) return res.getString(1).trim().toUpperCase().startsWith("Y");
			}
		}
		catch (SQLException e)
		{
			Debug.log(e);
		}
		return bDefault;
	}
}
