/*
 * One way of fetching payment listing rows for a user from a search model.
 */
package ingen.oasis.payments.awi.listing;

import istad.chs.UserContext;
import istad.sql.DBObject;

public interface IPaymentsListingSearch {
	
	public DBObject[] getPayments(UserContext context, PaymentsListingSearchModel model) throws Exception;
	
}
