/*
 * Handles listing filters whose key starts with "filterField-", using the rest of the key to
 * choose the query.
 */
package ingen.oasis.payments.awi.listing;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

public class FilteredPaymentsSearch extends BasePaymentsSearch {

	@Override
	public DBObject[] getPayments(UserContext context,
			PaymentsListingSearchModel model) throws Exception {
		
		String strFilter = model.getFilterKey();
		
		// For example, "filterField-Unposted" becomes "Unposted".
		String strFilterValue = strFilter.replaceAll("filterField-", "");
		
		DBObject[] dbos = null;
		
		// Only "Unposted" is matched; any other value returns null.
		switch (strFilterValue) {
		
			case "Unposted":
				dbos = CHSC_PAYMENT.getUnposted(context); 
				break;			
		}		
		
		return dbos;
	}

}
