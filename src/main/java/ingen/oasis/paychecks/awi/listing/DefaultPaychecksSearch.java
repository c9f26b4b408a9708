/*
 * Fallback search that looks up paychecks by check number and manufacturer, with no date range.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

public class DefaultPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		DBObject[] dbos = null;		
		
		String strCheckNumber = model.getCheckNumber();
		String strMFGID = model.getManufacturerID();
		
		// A '*' becomes the SQL wildcard '%', and a trailing '%' makes the number match as a
		// prefix, so "12*4" becomes "12%4%". An empty number is passed on unchanged.
		if(strCheckNumber.length()>0) {
			strCheckNumber = strCheckNumber.replace('*','%');
			strCheckNumber += '%';  // match as a prefix
		}
		
		// A display ID is turned into the internal manufacturer ID. If no manufacturer matches,
		// the display ID is passed on as typed.
		if(!StringExtras.isBlankNULL(strMFGID)) {
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strMFGID);
			if(mfg!=null) {
				strMFGID = mfg.getManufacturerID();
			}
		}
		
		// checkNumber, manufacturerID, startdate, enddate
		dbos = PMT_PAYCHECK.getMatchingPaychecks(context, strCheckNumber, strMFGID, null, null);
		return dbos;
	}

}
