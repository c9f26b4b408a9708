/*
 * Returns the user's saved payments-listing search settings as a JSON object. They are stored as
 * JSON text under "PaymentsListing" in the "default_listing_settings" area. When nothing is saved,
 * it builds a default model from the older listing-days preference, with myTransactionsOnly set to
 * true.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.NString;

public class GetPaymentsListingSettings extends BaseAxiosApi
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {
        IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_settings");

        String strSearch = preferenceArea.get("PaymentsListing", "");

        JObject jSearchModel = new JObject();

        if (NString.isBlank(strSearch)) {
            // No saved settings yet: build them from the older listing-days preference
            IArea oldPreferenceArea = context.getUserContext()
                    .getUserPreferences("default_listing_days");
            int nDays = oldPreferenceArea.get("PaymentsListing", 30);
            jSearchModel.set("days", nDays);
            jSearchModel.set("myTransactionsOnly", true);
        } else {
            // Parses the stored string back into an object; SavePaymentsListingSettings writes it
            // as JSON text.
            jSearchModel = new JObject(strSearch);
        }
        // The search model itself is the response; the res object passed in is left untouched.
        return jSearchModel;
    }

}
