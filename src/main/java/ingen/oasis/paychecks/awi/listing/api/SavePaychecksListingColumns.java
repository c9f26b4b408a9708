/*
 * Replaces the user's saved paychecks listing columns with the array sent under "columns". Each
 * element is wrapped as a TableColumnJson, in order, and the whole list goes to the column
 * preferences store, which the user-columns API reads back. The reply is an empty object.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.paychecks.awi.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SavePaychecksListingColumns extends BaseAxiosApi {

	private static final String COLUMNS_KEY = "columns";
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		JObject request = getRequest(req);
		JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
		List<TableColumnJson> newColumns = new ArrayList<TableColumnJson>();
		for(int idx = 0; idx < jsonArr.getSize(); idx++){
			// Each array element must be a JSON object, or this cast throws ClassCastException.
			TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
			newColumns.add(newColumn);
		}
		new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
		return new JObject();
	}

}
