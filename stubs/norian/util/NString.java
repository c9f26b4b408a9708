/*
 * Working replacement for the host's null-safe string helpers.
 */
package norian.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class NString
{
	/**
	 * True for null, empty or whitespace only.
	 */
	public static boolean isBlank(String str)
	{
		return str == null || str.trim().isEmpty();
	}

	public static boolean blank(String str)
	{
		return isBlank(str);
	}

	/**
	 * Two nulls are equal; null never equals a string.
	 */
	public static boolean equals(String str1, String str2)
	{
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * Ordering with null first.
	 */
	public static int compare(String str1, String str2)
	{
		if (str1 == null || str2 == null) return str1 == null ? (str2 == null ? 0 : -1) : 1;
		return str1.compareTo(str2);
	}

	public static String trim(String str)
	{
		return str == null ? null : str.trim();
	}

	public static boolean startsWith(String str, String strPrefix)
	{
		return str != null && strPrefix != null && str.startsWith(strPrefix);
	}

	/**
	 * Replaces every occurrence of the literal strFind (not a pattern); null stays null.
	 */
	public static String replace(String str, String strFind, String strWith)
	{
		if (str == null || strFind == null || strFind.isEmpty()) return str;
		return str.replace(strFind, strWith == null ? "" : strWith);
	}

	public static String replaceAll(String str, String strFind, String strWith)
	{
		return replace(str, strFind, strWith);
	}

	/**
	 * Splits on any of the delimiter characters; empty tokens are dropped. null gives no tokens.
	 */
	public static String[] tokenize(String str, String strDelimiters)
	{
		if (str == null) return new String[0];
		List<String> list = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(str, strDelimiters);
		while (st.hasMoreTokens()) list.add(st.nextToken());
		return list.toArray(new String[0]);
	}

	/**
	 * Splits on the character, keeping empty parts ("a::" gives "a", "", ""). null gives null.
	 */
	public static String[] splitBy(String str, char c)
	{
		if (str == null) return null;
		List<String> list = new ArrayList<String>();
		int nStart = 0;
		for (int n = str.indexOf(c); n >= 0; n = str.indexOf(c, nStart))
		{
			list.add(str.substring(nStart, n));
			nStart = n + 1;
		}
		list.add(str.substring(nStart));
		return list.toArray(new String[0]);
	}

	public static String[] splitByColon(String str)
	{
		return splitBy(str, ':');
	}

	/**
	 * True for a decimal number, commas and a leading $ allowed ("1,234.50", "-3", "$5").
	 */
	public static boolean isNumber(String str)
	{
		if (isBlank(str)) return false;
		String strT = str.trim().replace(",", "");
		if (strT.startsWith("-$")) strT = "-" + strT.substring(2);
		else if (strT.startsWith("$")) strT = strT.substring(1);
		try
		{
			new BigDecimal(strT);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * "Y", "yes", "true", "t", "on" and "1" (any case) give TRUE; anything else, null included,
	 * gives FALSE.
	 */
	public static Boolean convertStringToBoolean(String str)
	{
		if (str == null) return Boolean.FALSE;
		String strT = str.trim().toLowerCase();
		return strT.equals("y") || strT.equals("yes") || strT.equals("true") || strT.equals("t") || strT.equals("on")
				|| strT.equals("1");
	}

	/**
	 * "Y" or "N".
	 */
	public static String convertBooleanToString(boolean b)
	{
		return b ? "Y" : "N";
	}
}
