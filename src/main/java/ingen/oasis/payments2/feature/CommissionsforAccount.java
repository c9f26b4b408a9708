/*
 * Refreshes the current listing, shows a wait cursor, obtains a user context and then opens the
 * standard commissions-for-account report dialog; any exception is shown in a message box.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.reports.standard.CommissionsForAccount_Dialog;
import istad.swing.Message;

public class CommissionsforAccount extends FeatureWrapper
{
	public CommissionsforAccount()
	{
		super(	"ingen.oasis.payments.feature.CommissionsforAccount",
				"Commissions for Account",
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
			// The returned context is not kept, but this call runs before the dialog, so an
			// exception from it skips activation and goes to the catch.
			UserLogin.getContext(action.getComponent(),65536,4);
			CommissionsForAccount_Dialog.activate(action.getComponent());
		}
		catch(Exception e)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.",e);
		}

		Frame.setDefaultCursor();
	}
	
	
}
