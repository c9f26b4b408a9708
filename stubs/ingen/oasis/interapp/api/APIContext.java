/*
 * Working replacement for the host's API request context: the query parameters (kept as they came,
 * still URL-encoded), the user context and its connection.
 */
package ingen.oasis.interapp.api;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import istad.chs.UserContext;
import norian.cd.ICDContext;

public class APIContext
{
	public static class QueryString
	{
		final Map<String, String> mapValues;

		QueryString(Map<String, String> mapValues)
		{
			this.mapValues = mapValues;
		}

		/**
		 * The raw (URL-encoded) value, or null when the parameter is absent.
		 */
		public String getValue(String strKey)
		{
			return mapValues.get(strKey);
		}
	}

	final UserContext context;
	final QueryString query;

	public APIContext(UserContext context, Map<String, String> mapQuery)
	{
		this.context = context;
		this.query = new QueryString(new HashMap<String, String>(mapQuery));
	}

	public QueryString getQueryStringParsed()
	{
		return query;
	}

	public UserContext getUserContext()
	{
		return context;
	}

	public Connection getConnection()
	{
		return context.getAnyConnection();
	}

	public ICDContext getDBContext()
	{
		return context.getDBContext();
	}
}
