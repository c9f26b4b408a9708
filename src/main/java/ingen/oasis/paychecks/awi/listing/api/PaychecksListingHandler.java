/*
 * Routes one request to a sub-API chosen by the "api" query parameter. Each case builds a fresh
 * handler and returns whatever its process method returns, so that handler decides the shape of
 * the reply. A blank parameter or an unknown name raises an exception instead of returning a
 * response.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaychecksListingHandler extends BaseAxiosApi {

	/**
	 * Query parameter name that holds the sub-API name, e.g. ?api=PaychecksListingColumns.
	 */
	private static final String API_KEY = "api";

	public JObject process(APIContext ctx, IMonitor mon,
			JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		// get sub api
		String strAPI = getAPI(ctx);
		// The switch runs only when a name was supplied; otherwise the else branch throws "Must
		// provide api parameter".
		if (!NString.blank(strAPI)) {
			// Names are matched exactly and case-sensitively, as a Java string switch compares
			// with equals.
			switch (strAPI) {
			case "PaychecksListingService":
				PaychecksListingService service = new PaychecksListingService();
				jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "SavePaychecksListingColumns":
				SavePaychecksListingColumns saveColumns = new SavePaychecksListingColumns();
				jResponse = saveColumns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "PaychecksListingUserColumns":
				PaychecksListingUserColumns columns = new PaychecksListingUserColumns();
				jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "PaychecksListingColumns":
				PaychecksListingColumns listCols = new PaychecksListingColumns();
				jResponse = listCols.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "GetDefaultPaychecksListingDays":
				GetDefaultPaychecksListingDays getListingDays = new GetDefaultPaychecksListingDays();
				jResponse = getListingDays.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "SetDefaultPaychecksListingDays":
				SetDefaultPaychecksListingDays setListingDays = new SetDefaultPaychecksListingDays();
				jResponse = setListingDays.process(ctx, mon, jRequest, jRequest, mm);
				break;
			case "GetPaychecksListingSettings":
				GetPaychecksListingSettings getListingSettings = new GetPaychecksListingSettings();
				jResponse = getListingSettings.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "SavePaychecksListingSettings":
				SavePaychecksListingSettings setListingSettings = new SavePaychecksListingSettings();
				jResponse = setListingSettings.process(ctx, mon, jRequest, jRequest, mm);
				break;
			case "PaychecksListingPreviousSearch":
				PaychecksListingPreviousSearch previousSearch = new PaychecksListingPreviousSearch();
				jResponse = previousSearch.process(ctx, mon, jResponse, jRequest, mm);
				break;
			default:
				// Unknown names fail with the name in the message, e.g. "No api available for
				// Foo".
				throw new Exception("No api available for " + strAPI);
			}
		} else {
			throw new Exception("Must provide api parameter");
		}
		return jResponse;
	}

	/**
	 * Reads the sub-API name from the request's query string through the base class helper.
	 */
	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
