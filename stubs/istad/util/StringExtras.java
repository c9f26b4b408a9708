/*
 * Working replacement for the host's string helpers.
 */
package istad.util;

public class StringExtras
{
	public static boolean isBlankNULL(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEqualNULL(String str1, String str2)
	{
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * A null string gives "", any other is returned trimmed.
	 */
	public static String blankNULL(String str)
	{
		return str == null ? "" : str.trim();
	}

	/**
	 * Replaces every literal occurrence of strFind.
	 */
	public static String replaceAll(String str, String strFind, String strReplace)
	{
		return str == null ? null : str.replace(strFind, strReplace);
	}

	public static String replace(String str, String strFind, String strReplace)
	{
		return replaceAll(str, strFind, strReplace);
	}

	/**
	 * The string without any of the characters listed.
	 */
	public static String removeChars(String str, String strChars)
	{
		if (str == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) if (strChars.indexOf(c) < 0) sb.append(c);
		return sb.toString();
	}

	/**
	 * The first n characters of the string, or all of a shorter one.
	 */
	public static String left(String str, int n)
	{
		return str == null || str.length() <= n ? str : str.substring(0, n);
	}
}
