/*
 * Returns the search the user last ran on the payments listing, as stored by
 * ListingPreviousSearch, wrapped under "searchModel".
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.payments.awi.listing.ListingPreviousSearch;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaymentsListingPreviousSearch extends BaseAxiosApi
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {
        JObject jReturn = new JObject();
        JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
        // A null or key-less stored search yields an empty object, so a client can treat a missing
        // searchModel as meaning no previous search exists.
        if (jSearchModel != null && !jSearchModel.getKeys().isEmpty()) {
            jReturn.set("searchModel", jSearchModel);
        }
        return jReturn;

    }

}
