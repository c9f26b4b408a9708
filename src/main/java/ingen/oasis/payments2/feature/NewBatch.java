/*
 * Menu feature whose action opens a new batch through BatchEditor, using the triggering component
 * as the parent.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.BatchEditor;

public class NewBatch extends FeatureWrapper {

	public NewBatch() {
		super( "ingen.oasis.payments.feature.NewBatch", "New Batch", "1.0", "", null );
	}

	@Override
	public void action( FeatureAction action ) {
		BatchEditor.newBatch( action.getComponent() );
	}

}
