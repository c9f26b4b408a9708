/*
 * Menu feature whose action opens the period listing window, parented to the component that
 * triggered it.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.accounting.PeriodListing;

public class ShowListing extends FeatureWrapper {

	public ShowListing() {
		super( "ingen.oasis.payments.feature.ShowListing", "Show Listing", "1.0", "", null );
	}
	
	@Override
	public void action( FeatureAction action ) {
		PeriodListing.activate( action.getComponent() );
	}	

}
