/*
 * Returns the user's last recorded listing search, which the listing service stores on every
 * search, under "searchModel". When nothing is stored, or the stored object has no keys, an empty
 * object is returned, so the client can tell "no previous search" apart from a real one.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.paychecks.awi.listing.ListingPreviousSearch;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaychecksListingPreviousSearch extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		JObject jReturn = new JObject();
		JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
		if(jSearchModel != null && !jSearchModel.getKeys().isEmpty()){
			jReturn.set("searchModel", jSearchModel);
		}
		
		// A new object is returned, not the passed res.
		return jReturn;
	}

}
