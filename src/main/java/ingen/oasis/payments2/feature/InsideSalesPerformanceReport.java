/*
 * Refreshes the listing, sets a wait cursor and obtains a user context, then opens the inside
 * sales performance report dialog only if that context passes a second access check; any exception
 * is shown in a message box.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.standard.InsideSalesPerformanceReport_Dialog;
import istad.swing.Message;

public class InsideSalesPerformanceReport extends FeatureWrapper
{
	public InsideSalesPerformanceReport()
	{
		super(	"ingen.oasis.payments.feature.InsideSalesPerformanceReport",
				"Inside Sales Performance Report",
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
			
			// If this check fails, nothing opens and no message appears; the cursor is still
			// restored afterwards.
			if (context.hasAccess(65536,1))
			{
				InsideSalesPerformanceReport_Dialog.activate(action.getComponent());
			}
		}
		catch(Exception e)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.",e);
		}

		Frame.setDefaultCursor();
	}
}
