/*
 * Menu feature whose action opens the opportunity account list frame, parented to the component
 * that triggered it.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.supervisor.OpportunityAccountListPanel;

public class OpenAccounts extends FeatureWrapper {

	public OpenAccounts() {
		super( "ingen.oasis.payments.feature.OpenAccounts", "Open Accounts...", "1.0", "", null );
	}
	
	@Override
	public void action( FeatureAction action ) {
		OpportunityAccountListPanel.openFrame( action.getComponent() ); 
	}	

}
