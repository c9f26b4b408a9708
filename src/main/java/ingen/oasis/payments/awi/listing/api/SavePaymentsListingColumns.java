/*
 * Stores the user's chosen payments-listing columns. The "columns" array from the request body is
 * turned into TableColumnJson objects and handed to ListingColumnPreferences, which
 * PaymentsListingUserColumns later reads back.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.payments.awi.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SavePaymentsListingColumns extends BaseAxiosApi
{

    private static final String COLUMNS_KEY = "columns";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {
        JObject request = getRequest(req);

        // Each element of this array must be a JSON object, because the loop casts every element
        // to JObject.
        JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);

        List<TableColumnJson> newColumns = new ArrayList<TableColumnJson>();

        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            TableColumnJson newColumn = new TableColumnJson((JObject)jsonArr.get(idx));
            newColumns.add(newColumn);
        }

        // The whole list is handed over in request order, and the columns endpoint later returns
        // it in that stored order.
        new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);

        // Replies with a new empty object; the incoming response object is not used.
        return new JObject();
    }

}
