/*
 * Working replacement for the host's row base class: a row of one table, held as column
 * values by upper-case column name, loaded from a ResultSet and written back with
 * parameterised INSERT, UPDATE and DELETE statements. Subclasses name the table, its
 * columns and how many leading columns form the key.
 */
package istad.sql;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.function.Supplier;

public abstract class DBObject
{
	private final Map<String, Object> values = new HashMap<>();
	private Object[] keyLoaded = null;
	private boolean bDirty = false;

	protected abstract String getTableName();

	/** The columns in upper case; the first getKeyCount() of them are the key. */
	protected abstract String[] getColumnNames();

	protected abstract int getKeyCount();

	public static String selectList(String... columns)
	{
		StringBuilder sb = new StringBuilder();
		for (String col : columns)
		{
			if (sb.length() > 0) sb.append(", ");
			sb.append('"').append(col).append('"');
		}
		return sb.toString();
	}

	/**
	 * Runs a query with parameters and gives one row object per result row.
	 */
	public static <T extends DBObject> List<T> loadRows(Connection conn, Supplier<T> factory, String strQuery, Object... params) throws SQLException
	{
		List<T> list = new ArrayList<>();
		try (PreparedStatement ps = conn.prepareStatement(strQuery))
		{
			for (int n = 0; n < params.length; n++) ps.setObject(n + 1, bind(params[n]));
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
				{
					T row = factory.get();
					row.set(res);
					list.add(row);
				}
			}
		}
		return list;
	}

	/**
	 * Midnight today less nDays, the start of a "last n days" search.
	 */
	protected static Date daysBack(int nDays)
	{
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
		cal.set(java.util.Calendar.MINUTE, 0);
		cal.set(java.util.Calendar.SECOND, 0);
		cal.set(java.util.Calendar.MILLISECOND, 0);
		cal.add(java.util.Calendar.DAY_OF_YEAR, -nDays);
		return cal.getTime();
	}

	/**
	 * The column's value as text: numbers plainly, dates as yyyy-MM-dd HH:mm:ss; null when unset.
	 */
	public String get(String strColumn)
	{
		Object o = getObject(strColumn);
		if (o instanceof BigDecimal) return ((BigDecimal)o).toPlainString();
		if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)o);
		return o == null ? null : o.toString();
	}

	/**
	 * The column's value as loaded or set: String, Number, Date or byte[]; null when unset.
	 */
	public Object getObject(String strColumn)
	{
		return values.get(strColumn.toUpperCase());
	}

	protected void setValue(String strColumn, Object o)
	{
		if (o instanceof Timestamp) o = new Date(((Timestamp)o).getTime());
		values.put(strColumn.toUpperCase(), o);
		bDirty = true;
	}

	protected String getString(String strColumn)
	{
		Object o = getObject(strColumn);
		return o == null ? null : o.toString();
	}

	protected int getInt(String strColumn)
	{
		Object o = getObject(strColumn);
		if (o instanceof Number) return ((Number)o).intValue();
		return o == null ? 0 : Integer.parseInt(o.toString().trim());
	}

	protected BigDecimal getBigDecimal(String strColumn)
	{
		Object o = getObject(strColumn);
		if (o == null || o instanceof BigDecimal) return (BigDecimal)o;
		return new BigDecimal(o.toString());
	}

	protected Date getDate(String strColumn)
	{
		return (Date)getObject(strColumn);
	}

	protected byte[] getBytes(String strColumn)
	{
		return (byte[])getObject(strColumn);
	}

	public boolean isNew()
	{
		return keyLoaded == null;
	}

	public boolean isDirty()
	{
		return bDirty;
	}

	public void set(ResultSet res) throws SQLException
	{
		ResultSetMetaData md = res.getMetaData();
		for (int n = 1; n <= md.getColumnCount(); n++)
		{
			Object o = res.getObject(n);
			if (o instanceof Blob) o = ((Blob)o).getBytes(1, (int)((Blob)o).length());
			if (o instanceof Clob) o = ((Clob)o).getSubString(1, (int)((Clob)o).length());
			setValue(md.getColumnLabel(n), o);
		}
		loaded();
	}

	private void loaded()
	{
		keyLoaded = new Object[getKeyCount()];
		for (int n = 0; n < keyLoaded.length; n++) keyLoaded[n] = getObject(getColumnNames()[n]);
		bDirty = false;
	}

	static Object bind(Object o)
	{
		if (o instanceof Date && !(o instanceof Timestamp)) return new Timestamp(((Date)o).getTime());
		return o;
	}

	public void insert(Connection conn) throws SQLException
	{
		String[] cols = getColumnNames();
		String strQuery = "INSERT INTO " + getTableName() + " (" + selectList(cols) + ") VALUES ("
				+ String.join(",", Arrays.asList(cols).stream().map(c -> "?").toArray(String[]::new)) + ")";
		try (PreparedStatement ps = conn.prepareStatement(strQuery))
		{
			for (int n = 0; n < cols.length; n++) ps.setObject(n + 1, bind(getObject(cols[n])));
			ps.executeUpdate();
		}
		loaded();
	}

	String whereKey()
	{
		StringBuilder sb = new StringBuilder(" WHERE ");
		for (int n = 0; n < getKeyCount(); n++) sb.append(n > 0 ? " AND \"" : "\"").append(getColumnNames()[n]).append("\" = ?");
		return sb.toString();
	}

	public void update(Connection conn) throws SQLException
	{
		if (isNew())
		{
			insert(conn);
			return;
		}
		// Only the columns loaded or set are written, so a column left out of the select list
		// keeps its stored value.
		String[] cols = Arrays.stream(getColumnNames()).filter(values::containsKey).toArray(String[]::new);
		int nKeys = getKeyCount();
		StringBuilder sb = new StringBuilder("UPDATE " + getTableName() + " SET ");
		for (int n = 0; n < cols.length; n++) sb.append(n > 0 ? ", \"" : "\"").append(cols[n]).append("\" = ?");
		try (PreparedStatement ps = conn.prepareStatement(sb + whereKey()))
		{
			for (int n = 0; n < cols.length; n++) ps.setObject(n + 1, bind(getObject(cols[n])));
			for (int n = 0; n < nKeys; n++) ps.setObject(cols.length + n + 1, bind(keyLoaded[n]));
			ps.executeUpdate();
		}
		loaded();
	}

	public void delete(Connection conn) throws SQLException
	{
		if (isNew()) return;
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + getTableName() + whereKey()))
		{
			for (int n = 0; n < getKeyCount(); n++) ps.setObject(n + 1, bind(keyLoaded[n]));
			ps.executeUpdate();
		}
		keyLoaded = null;
	}

	/**
	 * Inserts a new row and updates a loaded one, through the subclass's insert and update.
	 */
	public void save(Connection conn) throws SQLException
	{
		if (isNew()) insert(conn);
		else update(conn);
	}

	public static String quote(String str)
	{
		if (str == null) return "NULL";
		return "'" + str.replace("'", "''") + "'";
	}

	public static String quote(int n)
	{
		return quote(Integer.toString(n));
	}

	public static String quote(Connection conn, String str)
	{
		return quote(str);
	}

	public static String quote(Connection conn, Date date)
	{
		if (date == null) return "NULL";
		return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "'";
	}

	public static void close(ResultSet res)
	{
		try
		{
			Statement stmt = res.getStatement();
			res.close();
			if (stmt != null) stmt.close();
		}
		catch (SQLException e)
		{
		}
	}

	public static Date getDBTime(Connection conn)
	{
		return new Date();
	}

	/**
	 * The database's sample standard deviation of the expression, for a select list.
	 */
	public static String fnSTDDEV(Connection conn, String strExpression)
	{
		return "STDDEV_SAMP(" + strExpression + ")";
	}

	/**
	 * Joins two arrays; a null first array gives the second.
	 */
	public static DBObject[] concat(DBObject[] a, DBObject[] b)
	{
		if (a == null) return b;
		if (b == null) return a;
		DBObject[] c = Arrays.copyOf(a, a.length + b.length, DBObject[].class);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getTableName());
		for (int n = 0; n < getKeyCount(); n++) sb.append(n == 0 ? " " : ":").append(get(getColumnNames()[n]));
		return sb.toString();
	}
}
