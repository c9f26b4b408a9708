/*
 * Working replacement for the host's local client preferences: values kept per user in
 * the OASIS_PREFERENCES table, area LOCAL.
 */
package istad.util;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JToggleButton;
import java.awt.Rectangle;
import java.awt.Window;

public class Preferences
{
	static final String AREA = "LOCAL";

	public static String get(String strKey, String strDefault)
	{
		try
		{
			UserContext context = UserLogin.getContext();
			try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
					"SELECT VarValue FROM OASIS_PREFERENCES WHERE UserID = ? AND Area = ? AND Name = ?"))
			{
				ps.setString(1, context.getUserID());
				ps.setString(2, AREA);
				ps.setString(3, strKey);
				try (ResultSet res = ps.executeQuery())
				{
					if (res.next() && res.getString(1) != null) return res.getString(1);
				}
			}
		}
		catch (SQLException e)
		{
			Debug.log(e);
		}
		return strDefault;
	}

	public static void set(String strKey, String strValue)
	{
		try
		{
			UserContext context = UserLogin.getContext();
			Connection conn = context.getAnyConnection();
			try (PreparedStatement ps = conn.prepareStatement(
					"DELETE FROM OASIS_PREFERENCES WHERE UserID = ? AND Area = ? AND Name = ?"))
			{
				ps.setString(1, context.getUserID());
				ps.setString(2, AREA);
				ps.setString(3, strKey);
				ps.executeUpdate();
			}
			try (PreparedStatement ps = conn.prepareStatement(
					"INSERT INTO OASIS_PREFERENCES (UserID, Area, Name, VarValue) VALUES (?, ?, ?, ?)"))
			{
				ps.setString(1, context.getUserID());
				ps.setString(2, AREA);
				ps.setString(3, strKey);
				ps.setString(4, strValue);
				ps.executeUpdate();
			}
			conn.commit();
		}
		catch (SQLException e)
		{
			Debug.log(e);
		}
	}

	/**
	 * Restores the button's selected state.
	 */
	public static void get(String strKey, JToggleButton button)
	{
		button.setSelected(Boolean.parseBoolean(get(strKey, Boolean.toString(button.isSelected()))));
	}

	public static void set(String strKey, JToggleButton button)
	{
		set(strKey, Boolean.toString(button.isSelected()));
	}

	/**
	 * Restores the window's bounds, kept as "x,y,width,height".
	 */
	public static void get(String strKey, Window w)
	{
		String[] astr = get(strKey, "").split(",");
		if (astr.length == 4)
		{
			w.setBounds(Integer.parseInt(astr[0]), Integer.parseInt(astr[1]), Integer.parseInt(astr[2]), Integer.parseInt(astr[3]));
		}
	}

	public static void set(String strKey, Window w)
	{
		Rectangle r = w.getBounds();
		set(strKey, r.x + "," + r.y + "," + r.width + "," + r.height);
	}
}
