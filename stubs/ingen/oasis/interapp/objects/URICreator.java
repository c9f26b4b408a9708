/*
 * Working replacement for the host's object URIs. A row is named "<type>:<DBID>:<ID>", e.g.
 * "payment:OASIS:42", "paycheck:OASIS:7", "invoice:OASIS:3", "po:OASIS:9" (types in ObjectTypes).
 * URIToObject reads it back; elements may be joined with '&' ("paycheck:OASIS:7&Account:A1").
 */
package ingen.oasis.interapp.objects;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import istad.sql.DBObject;

public class URICreator
{
	final String strURI;

	/**
	 * Throws IllegalArgumentException for a row class that has no URI type.
	 */
	public URICreator(DBObject dbo)
	{
		String[] astrType = ObjectTypes.forObject(dbo);
		if (astrType == null) throw new IllegalArgumentException("No URI type for " + dbo.getClass().getName());
		Object id = dbo.get(astrType[2]);
		if (id instanceof Number) id = ((Number) id).intValue();
		strURI = astrType[0] + ":" + dbo.get("DBID") + ":" + id;
	}

	public String getURI()
	{
		return strURI;
	}

	/**
	 * The URI encoded for a query parameter ("payment%3AOASIS%3A42").
	 */
	public String getEncodedURI()
	{
		return URLEncoder.encode(strURI, StandardCharsets.UTF_8);
	}
}
