/*
 * Registers the payments Configuration feature, whose action opens the payments configuration
 * window over the triggering component.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

public class Configuration extends FeatureWrapper
{
	public Configuration()
	{
		super(	"ingen.oasis.payments.feature.Configuration",
				"Configuration",
				"1.0",
				"",
				null);
	}

	public void action(FeatureAction action)
	{
		istad.chs.payments.Configuration.activate(action.getComponent());
	}
}
