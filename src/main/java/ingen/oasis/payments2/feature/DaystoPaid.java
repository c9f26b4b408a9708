/*
 * Refreshes the listing and sets a wait cursor, then opens the manufacturer days-to-paid report
 * dialog only when the obtained user context passes an extra access check; errors go to a message
 * box.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.standard.ManufacturerDaysToPaid_dialog;
import istad.swing.Message;

public class DaystoPaid extends FeatureWrapper
{

	public DaystoPaid()
	{
		
		super(	"ingen.oasis.payments.feature.DaystoPaid",
				"Days to Paid",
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
			UserContext context = UserLogin.getContext(action.getComponent(),65536,4);
			// The dialog opens only when hasAccess(65536,1) also holds; otherwise the method just
			// restores the cursor and shows no message.
			if (context.hasAccess(65536,1)) {
					ManufacturerDaysToPaid_dialog.activate(action.getComponent());
			}
		}
		catch(Exception e)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.",e);
		}

		Frame.setDefaultCursor();
	}
}
