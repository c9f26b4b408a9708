/*
 * Serves the "today" key by passing a day count of 0 to getForDays, with the model's
 * my-transactions-only flag.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class TodayPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		return PMT_PAYCHECK.getForDays(context, 0, model.myTransactionsOnly());
	}

}
