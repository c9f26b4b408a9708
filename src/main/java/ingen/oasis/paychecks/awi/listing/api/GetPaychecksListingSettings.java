/*
 * Builds the paychecks listing search settings for the current user. A JSON string stored under
 * "default_listing_settings" is used when present. Otherwise a model is built from the day-count
 * preference plus a my-transactions-only flag, so a user who only ever saved a day count still
 * gets a usable model.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.NString;

public class GetPaychecksListingSettings extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_settings");
		String strSearch = preferenceArea.get("PaychecksListing", "");
		JObject jSearchModel = new JObject();
		if(NString.isBlank(strSearch)){
			IArea oldPreferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
			int nDays = oldPreferenceArea.get("PaychecksListing", 30);
			jSearchModel.set("days", nDays);
			// The fallback model always limits the listing to the user's own transactions.
			jSearchModel.set("myTransactionsOnly", true);
		}else{
			jSearchModel = new JObject(strSearch);
		}
		// Returns the new model object rather than res, so anything already placed in res is not
		// sent back.
		return jSearchModel;
	}

}
