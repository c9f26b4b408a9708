/*
 * Working replacement for the host's stored preference areas: an IArea whose values are rows of
 * OASIS_PREFERENCES (UserID, Area, Name, VarValue), read and written on the given connection
 * (the caller commits). User preferences use the user's ID, global ones GLOBAL_USER; a null
 * area is DEFAULT_AREA.
 */
package ingen.oasis.core.preferences;

import java.sql.Connection;
import java.sql.SQLException;

import norian.pref.IArea;

public class PreferenceArea implements IArea
{
	public static final String GLOBAL_USER = "@@@@GLOBAL@@@@";
	public static final String DEFAULT_AREA = "@@@@DEFAULT@@@@";

	final Connection conn;
	final String strUserID;
	final String strArea;

	public PreferenceArea(Connection conn, String strUserID, String strArea)
	{
		this.conn = conn;
		this.strUserID = strUserID;
		this.strArea = strArea == null ? DEFAULT_AREA : strArea;
	}

	/**
	 * The stored value; the default when there is no row or its value is NULL.
	 */
	@Override
	public String get(String strName, String strDefault)
	{
		try
		{
			OASIS_PREFERENCES op = OASIS_PREFERENCES.getPreference(conn, strUserID, strArea, strName);
			return (op == null || op.get("VARVALUE") == null) ? strDefault : op.getVarValue();
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Preference " + strArea + "/" + strName + " can't be read", e);
		}
	}

	@Override
	public int get(String strName, int nDefault)
	{
		try
		{
			return Integer.parseInt(get(strName, "").trim());
		}
		catch (NumberFormatException e)
		{
			return nDefault;
		}
	}

	@Override
	public void set(String strName, String strValue)
	{
		try
		{
			OASIS_PREFERENCES op = new OASIS_PREFERENCES(strUserID, strArea, strName);
			op.setVarValue(strValue);
			op.save(conn);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Preference " + strArea + "/" + strName + " can't be saved", e);
		}
	}

	@Override
	public void set(String strName, int nValue)
	{
		set(strName, Integer.toString(nValue));
	}

	@Override
	public void set(String strName, boolean bValue)
	{
		set(strName, bValue ? "Y" : "N");
	}
}
