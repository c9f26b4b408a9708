/*
 * Working replacement for the host's URL helpers.
 */
package norian.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Internet
{
	/**
	 * Decodes %xx escapes and '+' (UTF-8); null stays null, and a malformed escape leaves the
	 * text as it came.
	 */
	public static String url_decode(String str)
	{
		if (str == null) return null;
		try
		{
			return URLDecoder.decode(str, StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return str;
		}
	}
}
