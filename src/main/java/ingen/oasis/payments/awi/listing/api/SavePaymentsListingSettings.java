/*
 * Saves the "searchModel" object from the request as the user's payments-listing settings. Its
 * JSON text is stored under "PaymentsListing" in the "default_listing_settings" area, where
 * GetPaymentsListingSettings reads it.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SavePaymentsListingSettings extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {
        JObject request = getRequest(req);

        JObject jSearchModel = request.getObjectForKey("searchModel");

        IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_settings");

        // The value is stored as text, so the reader has to parse it back with new JObject.
        preferenceArea.set("PaymentsListing", jSearchModel.getJSON());

        res.set("Status", "Success");

        return res;
    }

}
