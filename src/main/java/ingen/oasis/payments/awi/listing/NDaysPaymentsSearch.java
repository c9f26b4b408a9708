/*
 * Gathers payments, batches and paychecks from the last n days into one array, with n and the
 * my-transactions-only flag taken from the model.
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

public class NDaysPaymentsSearch extends BasePaymentsSearch {


	@Override
	public DBObject[] getPayments(UserContext context,
			PaymentsListingSearchModel model) throws Exception {
		
		DBObject[] allObjects = null;
		DBObject[] dbos = null;
		
		int n = model.getDays();
		// A negative day count skips all three queries and returns null.
		if(n >= 0){
			allObjects = CHSC_PAYMENT.getForDays(context, n, model.myTransactionsOnly());
			// Results are appended in this order: payments, then batches, then paychecks.
			dbos = DBObject.concat(dbos, allObjects);
			dbos = DBObject.concat(dbos, CHSC_BATCH.getForDays(context, n, model.myTransactionsOnly()));
			allObjects = PMT_PAYCHECK.getForDays(context, n, model.myTransactionsOnly());
			dbos = DBObject.concat(dbos, allObjects);
		}
		
		return dbos;
	}

}
