/*
 * Static helpers for payout math: they turn a null BigDecimal into zero, either as a double or as
 * a BigDecimal, and take a fraction or a percentage of an amount, rounded to two decimal places.
 */
package ingen.oasis.payments2.payday.create;

import istad.math.BDMath;

import java.math.BigDecimal;

/**
 * Generic static helper functions.
 *
 */
public class Util
{
    //------------------------------------------------------------------------
    public static double conv(BigDecimal bd)
    {
        // A null amount is treated as 0, so callers can do arithmetic on it without a null check.
        if (bd == null)
            return 0d;
        return bd.doubleValue();
    }// conv
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public static BigDecimal nullcheck(BigDecimal bd)
    {
        if (bd == null)
            bd = BigDecimal.ZERO;
        return bd;
    }// nullcheck
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public static BigDecimal prorate(BigDecimal bdBank, double dR)
    {
        // The result is rounded to two decimal places. For example, a bank of 80 with a ratio of
        // 0.25 gives 20.00.
        return BDMath.multiply(bdBank, new BigDecimal(dR), 2);
        
    }// prorate
    //------------------------------------------------------------------------

    
    //------------------------------------------------------------------------
    public static BigDecimal prorate(BigDecimal bdBank, BigDecimal bdR)
    {
        // Takes a percentage, so 25 becomes a ratio of 0.25 before the two-decimal proration.
        double dR = bdR.doubleValue() / 100d;
        return prorate(bdBank, dR);
        
    }// prorate
    //------------------------------------------------------------------------


}// class Util
