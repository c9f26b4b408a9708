/*
 * Menu feature whose action opens the new payday dialog, parented to the component that triggered
 * it.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.payments2.payday.NewPayday_dialog;

public class NewPayday extends FeatureWrapper {

	public NewPayday() {
		super( "ingen.oasis.payments.feature.NewPayday", "New Payday", "1.0", "Pay sales staff", null );
	}
	
	@Override
	public void action( FeatureAction action ) {
		NewPayday_dialog.activate( action.getComponent() );
	}	
}
