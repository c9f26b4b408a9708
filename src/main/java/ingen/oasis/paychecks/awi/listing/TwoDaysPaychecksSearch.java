/*
 * Serves the "2_days" key by passing a fixed count of 2 to getForDays, with the model's
 * my-transactions-only flag.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class TwoDaysPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		return PMT_PAYCHECK.getForDays(context, 2, model.myTransactionsOnly());
	}

}
