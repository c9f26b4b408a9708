/*
 * Working replacement for the host's single-value query helpers.
 */
package istad.sql;

import istad.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
}
