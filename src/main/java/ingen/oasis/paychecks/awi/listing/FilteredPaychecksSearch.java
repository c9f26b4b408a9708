/*
 * Runs a named, predefined filter: the "filterField-" text is removed from the key, and "Unposted"
 * loads the unposted paychecks.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class FilteredPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		DBObject[] dbos = null;

		String strFilter = model.getFilterKey();		
		String strFilterValue = strFilter.replaceAll("filterField-", "");
		
		// Any other filter name leaves dbos null, so the caller gets null rather than an empty
		// array.
		switch(strFilterValue) {
		case "Unposted":
			dbos = PMT_PAYCHECK.getUnposted(context);
			break;
		}
		
		return dbos;
	}
}
