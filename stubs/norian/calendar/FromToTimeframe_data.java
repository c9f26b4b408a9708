/*
 * Working replacement for the host's timeframe value: a From and a To end, each a date or a
 * named period, turned into an SQL predicate on a date column. An end covers a whole period:
 * "2016/03" is March 2016, "2016" the year, "12/08/2016" or "2016-12-08" that day, "This Year"
 * and the other names below are taken relative to the time given to getQuery. A time of day
 * ("2016-12-08 14:30[:00]") covers that minute or second. Blank, "From", "To" and dashes leave an end open.
 * Text that is none of these throws IllegalArgumentException.
 */
package norian.calendar;

import istad.sql.DBObject;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FromToTimeframe_data
{
	static final String[] PERIODS = { "Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month", "This Year", "Last Year" };

	String strFrom;
	String strTo;

	/**
	 * "from:to", as a whole; without a colon the text is both ends. When the text holds more
	 * than one colon (times of day), the split is the one where both halves read.
	 */
	public void parse(String str)
	{
		strFrom = null;
		strTo = null;
		if (isOpen(str))
			return;
		int nIndex = str.indexOf(':');
		if (nIndex < 0)
		{
			parseFrom(str);
			parseTo(str);
			return;
		}
		while (nIndex >= 0)
		{
			String strA = str.substring(0, nIndex);
			String strB = str.substring(nIndex + 1);
			if (reads(strA) && reads(strB))
			{
				parseFrom(strA);
				parseTo(strB);
				return;
			}
			nIndex = str.indexOf(':', nIndex + 1);
		}
		throw new IllegalArgumentException("Unrecognized timeframe: " + str);
	}

	public void parseFrom(String str)
	{
		strFrom = check(str);
	}

	public void parseTo(String str)
	{
		strTo = check(str);
	}

	/**
	 * "(column >= TIMESTAMP '...' AND column < TIMESTAMP '...')": from the start of the From
	 * period to the end of the To period; one open end drops its half, both open give "".
	 */
	public String getQuery(Connection conn, String strColumn, Date dateNow)
	{
		if (dateNow == null)
			dateNow = new Date();
		StringBuilder sb = new StringBuilder();
		if (strFrom != null)
			sb.append(strColumn).append(" >= ").append(DBObject.quote(conn, period(strFrom, dateNow)[0]));
		if (strTo != null)
		{
			if (sb.length() > 0)
				sb.append(" AND ");
			sb.append(strColumn).append(" < ").append(DBObject.quote(conn, period(strTo, dateNow)[1]));
		}
		return sb.length() == 0 ? "" : "(" + sb + ")";
	}

	static boolean isOpen(String str)
	{
		if (str == null)
			return true;
		String s = str.replace('-', ' ').trim();
		return s.isEmpty() || s.equalsIgnoreCase("From") || s.equalsIgnoreCase("To");
	}

	static String check(String str)
	{
		if (isOpen(str))
			return null;
		if (!reads(str))
			throw new IllegalArgumentException("Unrecognized date: " + str);
		return str.trim();
	}

	static boolean reads(String str)
	{
		if (isOpen(str))
			return true;
		try
		{
			period(str.trim(), new Date());
			return true;
		}
		catch (IllegalArgumentException ex)
		{
			return false;
		}
	}

	/**
	 * The start and the end (exclusive) of the period the text names.
	 */
	static Date[] period(String str, Date dateNow)
	{
		for (String strName : PERIODS)
			if (strName.equalsIgnoreCase(str.replaceAll("\\s+", " ")))
				return named(strName, dateNow);

		String strTime = "(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?";
		Matcher m;
		int nYear, nMonth, nDay = 1, nUnit;
		int nFirstTime = 0;
		if ((m = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})" + strTime).matcher(str)).matches())
		{
			nYear = Integer.parseInt(m.group(1));
			nMonth = Integer.parseInt(m.group(2));
			nDay = Integer.parseInt(m.group(3));
			nUnit = Calendar.DAY_OF_MONTH;
			nFirstTime = 4;
		}
		else if ((m = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})" + strTime).matcher(str)).matches())
		{
			nMonth = Integer.parseInt(m.group(1));
			nDay = Integer.parseInt(m.group(2));
			nYear = Integer.parseInt(m.group(3));
			nUnit = Calendar.DAY_OF_MONTH;
			nFirstTime = 4;
		}
		else if ((m = Pattern.compile("(\\d{4})[-/](\\d{1,2})").matcher(str)).matches())
		{
			nYear = Integer.parseInt(m.group(1));
			nMonth = Integer.parseInt(m.group(2));
			nUnit = Calendar.MONTH;
		}
		else if ((m = Pattern.compile("(\\d{1,2})/(\\d{4})").matcher(str)).matches())
		{
			nMonth = Integer.parseInt(m.group(1));
			nYear = Integer.parseInt(m.group(2));
			nUnit = Calendar.MONTH;
		}
		else if ((m = Pattern.compile("(\\d{4})").matcher(str)).matches())
		{
			nYear = Integer.parseInt(m.group(1));
			nMonth = 1;
			nUnit = Calendar.YEAR;
		}
		else
			throw new IllegalArgumentException("Unrecognized date: " + str);

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setLenient(false);
		cal.set(nYear, nMonth - 1, nDay);
		if (nFirstTime > 0 && m.group(nFirstTime) != null)
		{
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(nFirstTime)));
			cal.set(Calendar.MINUTE, Integer.parseInt(m.group(nFirstTime + 1)));
			nUnit = Calendar.MINUTE;
			if (m.group(nFirstTime + 2) != null)
			{
				cal.set(Calendar.SECOND, Integer.parseInt(m.group(nFirstTime + 2)));
				nUnit = Calendar.SECOND;
			}
		}
		Date dateStart;
		try
		{
			dateStart = cal.getTime();
		}
		catch (IllegalArgumentException ex)
		{
			throw new IllegalArgumentException("Unrecognized date: " + str);
		}
		cal.setLenient(true);
		cal.add(nUnit, 1);
		return new Date[] { dateStart, cal.getTime() };
	}

	static Date[] named(String strName, Date dateNow)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateNow);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		int nUnit = Calendar.DAY_OF_MONTH;
		if (strName.endsWith("Week"))
		{
			nUnit = Calendar.WEEK_OF_YEAR;
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
			if (cal.getTime().after(dateNow))
				cal.add(Calendar.WEEK_OF_YEAR, -1);
		}
		else if (strName.endsWith("Month"))
		{
			nUnit = Calendar.MONTH;
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		else if (strName.endsWith("Year"))
		{
			nUnit = Calendar.YEAR;
			cal.set(Calendar.DAY_OF_YEAR, 1);
		}
		if (strName.startsWith("Last") || strName.equals("Yesterday"))
			cal.add(nUnit, -1);
		Date dateStart = cal.getTime();
		cal.add(nUnit, 1);
		return new Date[] { dateStart, cal.getTime() };
	}
}
