/*
 * Routes one request to a payments-listing endpoint chosen by the "api" query parameter. Each
 * known name creates a fresh instance of the matching BaseAxiosApi class and returns whatever its
 * process method returns. The handler therefore keeps no state between calls. An unknown name or a
 * blank parameter ends the request with an exception instead of an empty response.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaymentsListingHandler extends BaseAxiosApi
{

    /**
     * Name of the query parameter that selects the endpoint.
     */
    private static final String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
            throws Exception
    {
        String strAPI = getAPI(ctx);

        if (!NString.blank(strAPI)) {
            // Case labels must match the api value exactly, including letter case; for example,
            // api=GetPaymentsListingSettings runs GetPaymentsListingSettings and its returned
            // object becomes the response.
            switch (strAPI) {

            case "PaymentsListingService": {
                PaymentsListingService service = new PaymentsListingService();
                jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
                break;
            }

            case "SavePaymentsListingColumns": {
                SavePaymentsListingColumns saveColumns  = new SavePaymentsListingColumns();
                jResponse = saveColumns.process(ctx, mon, jResponse, jRequest, mm);
                break;
             }

            case "PaymentsListingUserColumns": {
                PaymentsListingUserColumns columns = new PaymentsListingUserColumns();
                jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
                break;
             }

            case "PaymentsListingColumns": {
                PaymentsListingColumns listCols = new PaymentsListingColumns();
                jResponse = listCols.process(ctx, mon, jResponse, jRequest, mm);
                break;
             }
            case "GetDefaultPaymentsListingDays": {
                GetDefaultPaymentsListingDays getListingDays = new GetDefaultPaymentsListingDays();
                jResponse = getListingDays.process(ctx, mon, jResponse, jRequest, mm);
                break;
            }
            case "SetDefaultPaymentsListingDays": {
                SetDefaultPaymentsListingDays setListingDays = new SetDefaultPaymentsListingDays();
                jResponse = setListingDays.process(ctx, mon, jRequest, jRequest, mm);
                break;
            }
            case "GetPaymentsListingSettings": {
                GetPaymentsListingSettings getListingSettings = new GetPaymentsListingSettings();
                jResponse = getListingSettings.process(ctx, mon, jResponse, jRequest, mm);
                break;
            }
            case "SavePaymentsListingSettings": {
                SavePaymentsListingSettings setListingSettings = new SavePaymentsListingSettings();
                jResponse = setListingSettings.process(ctx, mon, jRequest, jRequest, mm);
                break;
            }
            case "PaymentsListingPreviousSearch": {
                PaymentsListingPreviousSearch previousSearch = new PaymentsListingPreviousSearch();
                jResponse = previousSearch.process(ctx, mon, jResponse, jRequest, mm);
                break;
            }
            // Any name not listed, such as a misspelled one, fails the whole request rather than
            // returning an empty response.
            default:
                throw new Exception("No api available for " + strAPI);
            }

        } else {
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }

    /**
     * Reads the endpoint name from the request's query string through the inherited getQueryParam
     * helper.
     */
    public String getAPI(APIContext ctx)
    {
        return getQueryParam(ctx, API_KEY);
    }

}
