/*
 * Working replacement for the host's manufacturer connection: the named connection (table
 * CHSC_SPECIALIZATION) that a manufacturer's download plug-in is registered under.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Specialization
{
	String strName;

	public Specialization(String strName)
	{
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	/**
	 * The connection the manufacturer uses, or null when it has none.
	 */
	public static Specialization getForManufacturerID(UserContext context, String strManufacturerID)
	{
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT Name FROM CHSC_SPECIALIZATION WHERE ManufacturerID = ?"))
		{
			ps.setString(1, strManufacturerID);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? new Specialization(res.getString(1)) : null;
			}
		}
		catch (SQLException e)
		{
			Debug.log(e);
			return null;
		}
	}
}
