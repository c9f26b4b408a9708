/*
 * Working replacement for the host's null-tolerant BigDecimal math. null counts as zero in sums
 * and comparisons; a sum of nothing but nulls stays null. Rounding is HALF_UP, as in
 * norian.math.BDMath and istad.print.Styles.
 */
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BDMath
{
	public static final RoundingMode ROUNDING = RoundingMode.HALF_UP;

	/**
	 * The sum of the values that are not null; null when all are null.
	 */
	public static BigDecimal add(BigDecimal... values)
	{
		BigDecimal bd = null;
		if (values == null) return null;
		for (BigDecimal v : values)
		{
			if (v != null) bd = (bd == null) ? v : bd.add(v);
		}
		return bd;
	}

	/**
	 * bdFrom less each of the others (2 to 5 operands); nulls count as zero, all null gives null.
	 */
	public static BigDecimal subtract(BigDecimal bdFrom, BigDecimal... values)
	{
		BigDecimal bd = bdFrom;
		if (values == null) return bd;
		for (BigDecimal v : values)
		{
			if (v != null) bd = (bd == null) ? v.negate() : bd.subtract(v);
		}
		return bd;
	}

	/**
	 * a times b rounded to nScale places; null when either is null.
	 */
	public static BigDecimal multiply(BigDecimal a, BigDecimal b, int nScale)
	{
		if (a == null || b == null) return null;
		return a.multiply(b).setScale(nScale, ROUNDING);
	}

	/**
	 * Equal in value whatever the scale (1.5 equals 1.50); null equals zero.
	 */
	public static boolean equal(BigDecimal a, BigDecimal b)
	{
		return zero(a).compareTo(zero(b)) == 0;
	}

	public static boolean isNegative(BigDecimal bd)
	{
		return bd != null && bd.signum() < 0;
	}

	public static boolean greaterThan(BigDecimal a, BigDecimal b)
	{
		return zero(a).compareTo(zero(b)) > 0;
	}

	public static boolean lessThan(BigDecimal a, BigDecimal b)
	{
		return zero(a).compareTo(zero(b)) < 0;
	}

	/**
	 * Reads money text as istad.print.Styles.CFormat writes it ("1,234.56", "-1,234.56"), also
	 * with a $ sign or in parentheses for a negative. null, blank or unreadable text gives null.
	 */
	public static BigDecimal convert(String str)
	{
		if (str == null) return null;
		String strT = str.trim().replace(",", "").replace("$", "").replace(" ", "");
		boolean bNegative = false;
		if (strT.startsWith("(") && strT.endsWith(")"))
		{
			bNegative = true;
			strT = strT.substring(1, strT.length() - 1);
		}
		if (strT.isEmpty()) return null;
		try
		{
			BigDecimal bd = new BigDecimal(strT);
			return bNegative ? bd.negate() : bd;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	static BigDecimal zero(BigDecimal bd)
	{
		return bd == null ? BigDecimal.ZERO : bd;
	}
}
