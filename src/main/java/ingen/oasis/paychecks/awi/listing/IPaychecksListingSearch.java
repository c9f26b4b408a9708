/*
 * Contract for one paycheck listing search, which PaychecksListingSearchFactory picks from the
 * filter key.
 */
package ingen.oasis.paychecks.awi.listing;

import istad.chs.UserContext;
import istad.sql.DBObject;

public interface IPaychecksListingSearch {
	DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception;
}
