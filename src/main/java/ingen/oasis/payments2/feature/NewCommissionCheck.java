/*
 * Menu feature whose action starts a new payment in PaymentEditor, passing 1 where the customer
 * and vendor payment features pass 2 and 3.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.PaymentEditor;

public class NewCommissionCheck extends FeatureWrapper {

	public NewCommissionCheck() {
		super( "ingen.oasis.payments.feature.NewCommissionCheck", "New Commission Check", "1.0", "", "o5:add" );
	}

	@Override
	public void action( FeatureAction action ) {
		PaymentEditor.newPayment( action.getComponent(), 1 );
	}
}
