package ingen.oasis.payments.awi.listing;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

public class DefaultPaymentsSearch extends BasePaymentsSearch {

	@Override
	public DBObject[] getPayments(UserContext context,
			PaymentsListingSearchModel model) throws Exception {
		
		DBObject[] dbos = null;
		
		// check number
		//
		String strCheckNumber = model.getCheckNumber();

		// a non-empty check number is searched as a wildcard prefix by default
		if (strCheckNumber.length() > 0) {
			// Each '*' becomes the '%' wildcard and one more is added, e.g. "12*4" becomes
			// "12%4%".
			strCheckNumber = strCheckNumber.replace('*', '%');
			strCheckNumber += "%";
		}

  	// manufacturer ID
		//
		String strMFGID = model.getManufacturerID();
		
  	if(!StringExtras.isBlankNULL(strMFGID))
  	{
  		// a manufacturer display ID was given; resolve it to the manufacturer ID
  		//
  		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strMFGID);
  		// If no manufacturer has that display ID, the given value is passed on unchanged.
  		if (mfg != null) {
  			strMFGID = mfg.getManufacturerID();  	
  		}

  	}
		
		dbos = CHSC_PAYMENT.getMatchingPayments(context, strCheckNumber, strMFGID, null, null);
		
		return dbos;
	}

}
