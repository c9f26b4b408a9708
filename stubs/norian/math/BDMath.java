/*
 * Working replacement for the host's null-safe BigDecimal sums.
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
		BigDecimal bd = null;
		for (BigDecimal v : values)
		{
			if (v != null) bd = (bd == null) ? v : bd.add(v);
		}
		return bd;
	}
}
