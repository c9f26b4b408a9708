/*
 * Saves a new default day count for the paychecks listing in the "default_listing_days" preference
 * area. This is the value read by the days getter and by the settings getter's fallback.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SetDefaultPaychecksListingDays extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JObject request = getRequest(req);
		int nDays = request.getIntegerForKey("days");
		// Zero or negative values are ignored but still reported as success, so days=0 leaves the
		// stored count unchanged.
		if (nDays > 0) {
			IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
			preferenceArea.set("PaychecksListing", nDays);
		}
		res.set("Status", "Success");
		return res;
	}

}
