/*
 * Working replacement for the host's single-value query helpers.
 */
package istad.sql;

import istad.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQL
{
	/**
	 * The first column of the first row as an int; no row, a null or an error gives 0.
	 */
	public static int getInt(Connection conn, String strQuery)
	{
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			return res.next() ? res.getInt(1) : 0;
		}
		catch (SQLException e)
		{
			Debug.log(e);
			return 0;
		}
	}

	/**
	 * The first column of the first row as a date, or null.
	 */
	public static Date getDate(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			return res.next() && res.getTimestamp(1) != null ? new Date(res.getTimestamp(1).getTime()) : null;
		}
	}

	/**
	 * The first column of every row, as text.
	 */
	public static String[] getStringArray(Connection conn, String strQuery) throws SQLException
	{
		List<String> list = new ArrayList<>();
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			while (res.next()) list.add(res.getString(1));
		}
		return list.toArray(new String[0]);
	}
}
