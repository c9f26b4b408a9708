/*
 * Menu feature whose action starts a new payment in PaymentEditor, passing 3 where the commission
 * and customer features pass 1 and 2.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.PaymentEditor;

public class NewVendorPayment extends FeatureWrapper {

	public NewVendorPayment() {
		super( "ingen.oasis.payments.feature.NewVendorPayment", "New Vendor Payment", "1.0", "", null );
	}
	
	@Override
	public void action( FeatureAction action ) {
		PaymentEditor.newPayment( action.getComponent(), 3 );
	}

}
