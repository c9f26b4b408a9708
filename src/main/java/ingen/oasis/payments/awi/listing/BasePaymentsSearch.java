/*
 * Shared base for the payment listing searches; filterMyPayments returns a new array holding every
 * given payment in its original order.
 */
package ingen.oasis.payments.awi.listing;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaymentsSearch implements IPaymentsListingSearch 
{

	DBObject[] filterMyPayments(UserContext context, CHSC_PAYMENT[] dbos) 
	{
		// Each element is added without a condition, so the result has the same length as the
		// input.
		List<CHSC_PAYMENT> al = new ArrayList<CHSC_PAYMENT>();
		for(CHSC_PAYMENT dbo : dbos){
			al.add(dbo);
		}
		
		CHSC_PAYMENT[] filteredDbos = new CHSC_PAYMENT[al.size()];
		al.toArray(filteredDbos);
		
		return filteredDbos;
	}
}
