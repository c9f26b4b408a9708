/*
 * Reads the user's default number of days for the payments listing from the "default_listing_days"
 * preference area and returns it as "days" on the response.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class GetDefaultPaymentsListingDays extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {

        IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");

        // If nothing is stored under "PaymentsListing", 30 days is used.
        int nDays = preferenceArea.get("PaymentsListing", 30);

        res.set("days", nDays);

        return res;
    }

}
