/*
 * Picks the payout handler for an invoice: one handler for sell invoices, one for all others. A
 * shared factory instance is created lazily, or installed through setFactory, and each factory
 * creates its two handlers on first use and reuses them afterward.
 */
package ingen.oasis.payments2.payday.create;

import istad.chs.payments.CHSC_INVOICE;

/**
 * A factory used for getting the correct IProcess class,
 * for the given invoice record.
 * 
 */
public class ProcessFactory
{
    /** our factory */
    static ProcessFactory fact;

    /** our Sell handler instance */
    IProcess procSell;

    /** our Vendor handler instance */
    IProcess procVendor;

    //------------------------------------------------------------------------    
    public static void setFactory(ProcessFactory f)
    {
        // Replaces the shared instance. Passing null makes the next getInstance call build a fresh
        // default factory.
        fact = f;
    }// setFactory
    //------------------------------------------------------------------------    


    //------------------------------------------------------------------------    
    public static ProcessFactory getInstance()
    {
        // Creates the default factory only on the first call that finds none set.
        if (fact == null)
            fact = new ProcessFactory();
        return fact;
    }// getInstance
    //------------------------------------------------------------------------    


    //------------------------------------------------------------------------
    public IProcess getProcessForInvoice(CHSC_INVOICE inv)
    {
        IProcess proc = null;
        // Any invoice that is not a sell invoice is routed to the vendor handler.
        if (inv.isSell())
        {
            // Each factory creates at most one handler of each kind, and later calls return that
            // same object.
            if (procSell == null)
                procSell = new ProcessSellInvoice();
            proc = procSell;
        }
        else
        {
            if (procVendor == null)
                procVendor = new ProcessVendorInvoice();
            proc = procVendor;
        }
        return proc;
    }// getProcessForInvoice
    //------------------------------------------------------------------------
    
}// class ProcessFactory
