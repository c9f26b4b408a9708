/*
 * Working replacement for the host's base of the Axios (web front end) API handlers.
 */
package ingen.oasis.interapp.api;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import norian.json.JObject;

public abstract class BaseAxiosApi implements IProcessAPI
{
	/**
	 * The URL-decoded query parameter; null when it is absent or blank.
	 */
	public String getQueryParam(APIContext ctx, String strKey)
	{
		String str = ctx.getQueryStringParsed().getValue(strKey);
		if (str == null) return null;
		try
		{
			str = URLDecoder.decode(str, StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			// a stray '%' is kept as it came
		}
		return str.isBlank() ? null : str;
	}

	/**
	 * Axios wraps the payload under "data"; without it the request itself is the payload.
	 */
	public JObject getRequest(JObject jRequest)
	{
		JObject jData = jRequest.getObjectForKey("data");
		return jData != null ? jData : jRequest;
	}
}
