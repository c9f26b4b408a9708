/*
 * Holds the options for one processing run. The invoice and payment modes are mutually exclusive,
 * and an optional from/to pair bounds the timeframe. The setters keep the two mode flags from both
 * being true, and hasTimeframe reports whether both bounds are filled.
 */
package ingen.oasis.payments2.payday.create;

import istad.util.StringExtras;

public class ProcessInstruction
{
    /**
     * At most one of these two is true. Turning one on clears the other, but turning one off
     * leaves the other as it was.
     */
    boolean bInvoices;
    boolean bPayments;
    /**
     * Hold the bounds of the timeframe as plain text, with no parsing or checks done here.
     */
    String strFrom;
    String strTo;

    //------------------------------------------------------------------------
    public void setInvoices(boolean b)
    {
        // Clears the payment mode before setting this flag, so the two modes never end up both
        // true.
        if (b)
            bPayments = false;
        bInvoices = b;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public boolean getInvoices()
    {
        return bInvoices;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public void setPayments(boolean b)
    {
        if (b)
            bInvoices = false;
        bPayments = b;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public boolean getPayments()
    {
        return bPayments;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public void setFrom(String str)
    {
        strFrom = str;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public String getFrom()
    {
        return strFrom;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public void setTo(String str)
    {
        strTo = str;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public String getTo()
    {
        return strTo;
    }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public boolean hasTimeframe()
    {
    	// Dashes are turned into spaces before the blank check, so a bound made only of dashes,
    	// such as "--", counts as empty. Both bounds must be non-blank for a timeframe to exist.
    	return !StringExtras.isBlankNULL(strFrom.replace('-', ' ')) &&
    			!StringExtras.isBlankNULL(strTo.replace('-', ' '));
    }
    //------------------------------------------------------------------------
    
}// class ProcessInstruction
