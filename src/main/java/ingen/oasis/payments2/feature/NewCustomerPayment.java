/*
 * Menu feature whose action starts a new payment in PaymentEditor, passing 2 where the commission
 * and vendor features pass 1 and 3.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.PaymentEditor;

public class NewCustomerPayment extends FeatureWrapper {

	public NewCustomerPayment() {
		super( "ingen.oasis.payments.feature.NewCustomerPayment", "New Customer Payment", "1.0", "", "NewResell.gif" );
	}
	
	@Override
	public void action( FeatureAction action ) {
		PaymentEditor.newPayment( action.getComponent(), 2 );
	}	
}
