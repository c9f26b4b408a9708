/*
 * Working replacement for the host's BigDecimal constants.
 */
package istad.math;

import java.math.BigDecimal;

public class Constants
{
	public static final BigDecimal bd0 = BigDecimal.ZERO;
	public static final BigDecimal bd100 = new BigDecimal(100);
	/** 1/100, to turn a percent into a fraction. */
	public static final BigDecimal bdP100 = new BigDecimal("0.01");
}
