/*
 * Collects payments, batches and paychecks from a fixed 7-day window into one array, honouring the
 * model's my-transactions-only flag.
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

public class SevenDaysPaymentsSearch extends BasePaymentsSearch {

	@Override
	public DBObject[] getPayments(UserContext context,
			PaymentsListingSearchModel model) throws Exception {
		
		DBObject[] allObjects = null;
		DBObject[] dbos = null;
		
		// Results are appended in this order: payments, then batches, then paychecks, all with the
		// same day count and flag.
		allObjects = CHSC_PAYMENT.getForDays(context, 7, model.myTransactionsOnly());
		dbos = DBObject.concat(dbos, allObjects);
		dbos = DBObject.concat(dbos, CHSC_BATCH.getForDays(context, 7, model.myTransactionsOnly()));
		allObjects = PMT_PAYCHECK.getForDays(context, 7, model.myTransactionsOnly());
		dbos = DBObject.concat(dbos, allObjects);
		
		return dbos;
	}

}
