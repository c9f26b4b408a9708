/*
 * Refreshes the current listing, shows a wait cursor, obtains a user context and then opens the
 * aged invoices report dialog, reporting any exception in a message box.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.AgedInvoices_Dialog;
import istad.swing.Message;

public class AgedInvoices extends FeatureWrapper
{
	public AgedInvoices()
	{
		super(	"ingen.oasis.payments.feature.AgedInvoices",
				"Aged Invoices",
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
			UserLogin.getContext(action.getComponent(),65536,4);
			AgedInvoices_Dialog.activate(action.getComponent());
		}
		catch(Exception e)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.",e);
		}

		// This runs after the try/catch, so the cursor is reset whether the dialog opened or an
		// exception was reported.
		Frame.setDefaultCursor();
	}
}
