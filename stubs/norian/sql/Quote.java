/*
 * Working replacement for the host's SQL literal quoting. A "linguistic" (case-insensitive)
 * compare, switched on and off around a query's building, makes getLIKE give ILIKE.
 */
package norian.sql;

import istad.sql.DBObject;

import java.sql.Connection;
import java.util.Date;

public class Quote
{
	boolean bLinguistic = false;

	public static Quote getInstance(Connection conn)
	{
		return new Quote();
	}

	public void startLiguisticCompare(Connection conn)
	{
		bLinguistic = true;
	}

	public void endLiguisticCompare(Connection conn)
	{
		bLinguistic = false;
	}

	public String getLIKE()
	{
		return bLinguistic ? "ILIKE" : "LIKE";
	}

	public String quote(String str)
	{
		return DBObject.quote(str);
	}

	public String quote(Date date)
	{
		return DBObject.quote(null, date);
	}
}
