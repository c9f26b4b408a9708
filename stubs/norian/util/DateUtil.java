/*
 * Working replacement for the host's date helpers. The database standard is
 * "yyyy-MM-dd HH:mm:ss", the OASIS date standard (dates sent to and read from the web client)
 * is "yyyy-MM-dd".
 */
package norian.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
	static final String DATABASE_STANDARD = "yyyy-MM-dd HH:mm:ss";
	static final String OASIS_STANDARD = "yyyy-MM-dd";
	static final String[] FORMATS = { "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", DATABASE_STANDARD, "yyyy-MM-dd'T'HH:mm:ss",
			OASIS_STANDARD, "MM/dd/yy" };

	/**
	 * The whole text in the pattern, or null.
	 */
	static Date parse(String str, String strPattern)
	{
		if (str == null) return null;
		SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(str.trim(), pos);
		return (date != null && pos.getIndex() == str.trim().length()) ? date : null;
	}

	/**
	 * Reads "MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd", each with or without a time; blank or
	 * unreadable text gives null.
	 */
	public static Date parseDate(String str)
	{
		if (NString.isBlank(str)) return null;
		for (String strPattern : FORMATS)
		{
			Date date = parse(str, strPattern);
			if (date != null) return date;
		}
		return null;
	}

	/**
	 * True when both dates are given and lie no more than nYears apart.
	 */
	public static boolean withinYears(int nYears, Date date1, Date date2)
	{
		if (date1 == null || date2 == null) return false;
		Date dateFirst = date1.before(date2) ? date1 : date2;
		Date dateLast = date1.before(date2) ? date2 : date1;
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateFirst);
		cal.add(Calendar.YEAR, nYears);
		return !dateLast.after(cal.getTime());
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd"); anything else gives null.
	 */
	public static Date parseToDatabaseStandard(String str)
	{
		Date date = parse(str, DATABASE_STANDARD);
		return date != null ? date : parse(str, OASIS_STANDARD);
	}

	/**
	 * "MM/dd/yyyy hh:mm AM"; null gives "".
	 */
	public static String getHumanReadable(Date date)
	{
		return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
	}

	/**
	 * "yyyy-MM-dd"; null gives "".
	 */
	public static String getOasisDateStandard(Date date)
	{
		return date == null ? "" : new SimpleDateFormat(OASIS_STANDARD).format(date);
	}

	/**
	 * Reads "yyyy-MM-dd" (and the forms parseDate reads); blank gives null, other text throws
	 * IllegalArgumentException so a mistyped date doesn't clear the stored one.
	 */
	public static Date parseOasisDateStandard(String str)
	{
		if (NString.isBlank(str)) return null;
		Date date = parse(str, OASIS_STANDARD);
		if (date == null) date = parseDate(str);
		if (date == null) throw new IllegalArgumentException("Not a date: " + str);
		return date;
	}
}
