/*
 * Saves the "days" value from the request as the user's default listing days, in the
 * "default_listing_days" area that GetDefaultPaymentsListingDays reads.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SetDefaultPaymentsListingDays extends BaseAxiosApi
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {
        JObject request = getRequest(req);
        int nDays = request.getIntegerForKey("days");

        // Zero or negative values are not stored but still report Success; for example, days 0
        // keeps the previous setting.
        if (nDays > 0) {
            IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
            preferenceArea.set("PaymentsListing", nDays);
        }

        res.set("Status", "Success");

        return res;
    }

}
