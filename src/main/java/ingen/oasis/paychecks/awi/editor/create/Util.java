/*
 * Helpers for nullable amounts: conv and nullcheck map null to zero, and prorate multiplies an
 * amount by a ratio, with the BigDecimal overload taking a percent, so 200 at 25 gives 50.
 */
package ingen.oasis.paychecks.awi.editor.create;

import java.math.BigDecimal;

import norian.math.BDMath;

public class Util 
{
	public static double conv(BigDecimal bd)
	{
		if (bd == null)
			return 0d;
		return bd.doubleValue();
	}
			
	public static BigDecimal nullcheck(BigDecimal bd)
	{
		if (bd == null)
			bd = BigDecimal.ZERO;
		return bd;
	}
	
	public static BigDecimal prorate(BigDecimal bdBank, double dR)
	{
		return BDMath.multiply(bdBank, new BigDecimal(dR), 2);
	}

	public static BigDecimal prorate(BigDecimal bdBank, BigDecimal bdR)
	{
		double dR = conv(bdR) / 100d;
		return prorate(bdBank, dR);
	}
}
