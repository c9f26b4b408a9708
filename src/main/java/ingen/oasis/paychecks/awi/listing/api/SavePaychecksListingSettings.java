/*
 * Stores the request's "searchModel" object as a JSON string in the "default_listing_settings"
 * preference area under "PaychecksListing", the same slot the settings getter reads first. It then
 * reports "Status": "Success".
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SavePaychecksListingSettings extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		JObject request = getRequest(req);
		JObject jSearchModel = request.getObjectForKey("searchModel");
		IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_settings");
		// The whole model is saved as one string, replacing any earlier value.
		preferenceArea.set("PaychecksListing", jSearchModel.getJSON());
		res.set("Status", "Success");
		
		return res;
	}

}
