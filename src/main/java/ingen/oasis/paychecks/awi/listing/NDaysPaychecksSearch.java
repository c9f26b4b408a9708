/*
 * Lists paychecks for a day count taken from the model's "days" value, together with its
 * my-transactions-only flag.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class NDaysPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		
		DBObject[] dbos = null;
		int n = model.getDays();
		
		// A negative count returns null without a query. A count of 14 is passed to getForDays as
		// 14.
		if(n>=0) {
			dbos = PMT_PAYCHECK.getForDays(context, n, model.myTransactionsOnly());
		}
		return dbos;
	}

}
