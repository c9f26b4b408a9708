/*
 * Working replacement for the host's single-value query helpers.
 */
package norian.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL
{
	/**
	 * The first column of the first row, or null.
	 */
	public static BigDecimal getBigDecimal(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			return res.next() ? res.getBigDecimal(1) : null;
		}
	}

	public static String getString(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			return res.next() ? res.getString(1) : null;
		}
	}
}
