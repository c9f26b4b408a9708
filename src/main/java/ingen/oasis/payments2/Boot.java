/*
 * Each call creates new instances of all sixteen feature classes and adds them to the given
 * sequence in the fixed order listed.
 */
package ingen.oasis.payments2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.payments2.feature.*;

/**
 * Registers the payments module's menu features with the host's boot sequence.
 */
public class Boot implements IBoot {
	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.core.IBoot#registerFeatures(ingen.oasis.core.BootSequence)
	 */
	@Override
	public void registerFeatures(BootSequence bs) {
		// A new feature class must be added here to be registered; nothing else in this class
		// finds it.
		bs.add(new Find());
		bs.add(new NewBatch());
		bs.add(new NewCustomerPayment());
		bs.add(new NewVendorPayment());
		bs.add(new NewCommissionCheck());
		bs.add(new NewPayday());
		bs.add(new AgedInvoices());
		bs.add(new CommissionsforAccount());
		bs.add(new AccountingCommissionsforAccount());
		bs.add(new CustomerStatementofInvoices());
		bs.add(new DaystoPaid());
		bs.add(new InsideSalesPerformanceReport());
		bs.add(new POListingbyAccountingPeriod());
		bs.add(new ShowListing());
		bs.add(new Configuration());
		bs.add(new OpenAccounts());
	}

}
