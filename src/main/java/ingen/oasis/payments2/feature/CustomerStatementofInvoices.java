/*
 * Refreshes the listing, sets a wait cursor, gets a user context and opens the customer statement
 * of invoices dialog, then restores the default cursor even if an exception was reported.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.payments.CustomerStatementofInvoices_Dialog;
import istad.swing.Message;

public class CustomerStatementofInvoices extends FeatureWrapper
{
	public CustomerStatementofInvoices()
	{
		super(	"ingen.oasis.payments.feature.CustomerStatementofInvoices",
				"Customer Statement of Invoices",
				"1.0",
				"",
				null);
	}

	public void action(FeatureAction action)
	{
		action.getPanelListing().CMDRefresh();
		Frame.setWaitCursor();	

		try
		{
			// The context call comes first, so if it throws, the dialog never opens and the
			// message box is shown instead.
			UserLogin.getContext(action.getComponent(),65536,4);
			CustomerStatementofInvoices_Dialog.activate(action.getComponent());
		}
		catch(Exception e)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.",e);
		}

		Frame.setDefaultCursor();
	}
}
