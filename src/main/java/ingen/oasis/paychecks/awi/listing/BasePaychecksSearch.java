/*
 * Common base for the paycheck listing searches. filterMyPaychecks returns a new array that holds
 * every given paycheck in the same order.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaychecksSearch implements IPaychecksListingSearch {

	DBObject[] filterMyPaychecks(UserContext context, PMT_PAYCHECK[] dbos) {
		List<PMT_PAYCHECK> al = new ArrayList<PMT_PAYCHECK>();
		for(PMT_PAYCHECK dbo : dbos) {
			//do we need this analysis?
			al.add(dbo);
		}
		
		PMT_PAYCHECK[] filteredDbos;
		filteredDbos = new PMT_PAYCHECK[al.size()];
		
		al.toArray(filteredDbos);
		return filteredDbos;
	}
}
