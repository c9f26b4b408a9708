/*
 * Menu feature whose action opens the PO listing by accounting period dialog, parented to the
 * component that triggered it.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.accounting.POListing_Dialog;

public class POListingbyAccountingPeriod extends FeatureWrapper {
	
	public POListingbyAccountingPeriod() {
		super( "ingen.oasis.payments.feature.POListingbyAccountingPeriod", "PO Listing by Accounting Period", "1.0", "", null );
	}

	@Override
	public void action( FeatureAction action ) {
		POListing_Dialog.activate( action.getComponent() );
	}

}
