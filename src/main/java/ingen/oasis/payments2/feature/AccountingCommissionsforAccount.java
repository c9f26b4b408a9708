/*
 * Registers a payments feature under a fixed identifier and caption; its action opens the
 * accounting commissions-for-account dialog with the triggering component as parent.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.payments.accounting.CommissionsForAccount_Dialog;

public class AccountingCommissionsforAccount extends FeatureWrapper
{
	public AccountingCommissionsforAccount()
	{
		super(	"ingen.oasis.payments.feature.AccountingCommissionsforAccount",
				"Accounting Commissions for Account",
				"1.0",
				"",
				null);
	}

	public void action(FeatureAction action)
	{
		// The dialog opens directly, with no listing refresh, wait cursor or login step first.
		CommissionsForAccount_Dialog.activate(action.getComponent());
	}
}
