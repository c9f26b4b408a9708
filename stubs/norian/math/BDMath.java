/*
 * Working replacement for the host's null-safe BigDecimal math; it shares istad.math.BDMath's
 * rules and its HALF_UP rounding.
 */
package norian.math;

import java.math.BigDecimal;

public class BDMath
{
	/**
	 * Adds the values that are not null; all null gives null.
	 */
	public static BigDecimal add(BigDecimal... values)
	{
		return istad.math.BDMath.add(values);
	}

	public static BigDecimal subtract(BigDecimal bdFrom, BigDecimal... values)
	{
		return istad.math.BDMath.subtract(bdFrom, values);
	}

	public static BigDecimal multiply(BigDecimal a, BigDecimal b, int nScale)
	{
		return istad.math.BDMath.multiply(a, b, nScale);
	}

	/**
	 * The percentage of the value (value times percent over 100), to cents; null when either is null.
	 */
	public static BigDecimal multiply100(BigDecimal bdValue, BigDecimal bdPercent)
	{
		return bdValue == null || bdPercent == null ? null : istad.math.BDMath.multiply(bdValue, bdPercent.movePointLeft(2), 2);
	}

	public static BigDecimal convert(String str)
	{
		return istad.math.BDMath.convert(str);
	}

	public static boolean isNegative(BigDecimal bd)
	{
		return istad.math.BDMath.isNegative(bd);
	}

	public static boolean greaterThan(BigDecimal a, BigDecimal b)
	{
		return istad.math.BDMath.greaterThan(a, b);
	}

	public static boolean lessThan(BigDecimal a, BigDecimal b)
	{
		return istad.math.BDMath.lessThan(a, b);
	}
}
