/*
 * Collects payments, batches and paychecks for today, a day count of 0, into one array, honouring
 * the model's my-transactions-only flag.
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

public class TodayPaymentsSearch extends BasePaymentsSearch {

	@Override
	public DBObject[] getPayments(UserContext context,
			PaymentsListingSearchModel model) throws Exception {
		
		DBObject[] allObjects = null;
		DBObject[] dbos = null;
		
		// Results are appended in this order: payments, then batches, then paychecks, all with the
		// same day count and flag.
		allObjects = CHSC_PAYMENT.getForDays(context, 0, model.myTransactionsOnly());
		dbos = DBObject.concat(dbos, allObjects);
		dbos = DBObject.concat(dbos, CHSC_BATCH.getForDays(context, 0, model.myTransactionsOnly()));
		allObjects = PMT_PAYCHECK.getForDays(context, 0, model.myTransactionsOnly());
		dbos = DBObject.concat(dbos, allObjects);
		
		return dbos;
	}

}
