/*
 * Hands out one shared ProcessFactory, replaceable through setFactory. The factory lazily creates
 * one process per invoice kind and reuses it for every later invoice of that kind.
 */
package ingen.oasis.paychecks.awi.editor.create;

import istad.chs.payments.CHSC_INVOICE;

public class ProcessFactory
{
	static ProcessFactory fact;
	
	IProcess procSell;
	IProcess procVendor;
	
	/**
	 * Replacing the shared factory affects every later getInstance call, including the one in
	 * Invoice.calculateTotals.
	 */
	public static void setFactory(ProcessFactory factory)
	{
		fact = factory;
	}
	
	public static ProcessFactory getInstance()
	{
		if (fact == null)
			fact = new ProcessFactory();
		return fact;
	}

	public IProcess getProcessForInvoice(CHSC_INVOICE inv)
	{
		IProcess proc = null;
		
		// isSell alone decides the kind: sell invoices get ProcessSellInvoice and all others get
		// ProcessVendorInvoice.
		if (inv.isSell())
		{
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
	}
}
