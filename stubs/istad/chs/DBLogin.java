/*
 * Working replacement for the host's database login: reads the settings, opens the
 * H2 (Oracle mode) database and creates its tables from schema.sql when it has none.
 */
package istad.chs;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBLogin
{
	public static final String DEFAULT_URL = "jdbc:h2:./data/oasis;MODE=Oracle;AUTO_SERVER=TRUE";

	/**
	 * A setting is read from the system property of that name, then from the environment
	 * variable of the same name in upper case with dots as underscores.
	 */
	public static String getSetting(String strName, String strDefault)
	{
		String str = System.getProperty(strName);
		if (str == null) str = System.getenv(strName.toUpperCase().replace('.', '_'));
		return (str == null || str.isBlank()) ? strDefault : str;
	}

	/**
	 * The database ID stamped on new rows.
	 */
	public static String getDBID()
	{
		return getSetting("oasis.dbid", "OASIS");
	}

	public static Connection connect() throws SQLException
	{
		Connection conn = DriverManager.getConnection(getSetting("oasis.db.url", DEFAULT_URL), "sa", "");
		conn.setAutoCommit(false);
		try (Statement stmt = conn.createStatement();
			ResultSet res = stmt.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'"))
		{
			res.next();
			if (res.getInt(1) == 0) createTables(stmt);
		}
		conn.commit();
		return conn;
	}

	static void createTables(Statement stmt) throws SQLException
	{
		try (InputStream in = DBLogin.class.getResourceAsStream("/schema.sql"))
		{
			String strSchema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String strStatement : strSchema.replaceAll("--[^\\n]*", "").split(";"))
			{
				if (!strStatement.isBlank()) stmt.execute(strStatement);
			}
		}
		catch (java.io.IOException e)
		{
			throw new SQLException("schema.sql can't be read", e);
		}
	}

	/**
	 * True in the API server, whose callers are web logins.
	 */
	public static boolean isWEB()
	{
		return Boolean.getBoolean("oasis.web");
	}
}
