/*
 * Dispatches payment email requests, by the api query parameter, to GetPaymentData or
 * GetSendMessages and returns that endpoint's response. A missing or unknown api value throws
 * instead of returning.
 */
package ingen.oasis.payments.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaymentEmailAPIHandler extends BaseAxiosApi
{

	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strAPI = getAPI(ctx);
		if (!NString.isBlank(strAPI))
		{
			switch (strAPI)
			{
				case "GetPaymentData":
					GetPaymentData paymentData = new GetPaymentData();
					// The sub-handler's result replaces jResponse, because on success both
					// endpoints build a fresh object instead of filling the one passed in.
					jResponse = paymentData.process(ctx, mon, jResponse, jRequest, mm);
				break;
				case "GetSendMessages":
					GetSendMessages messages = new GetSendMessages();
					jResponse = messages.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					throw new Exception("No api available for " + strAPI);
			}
			return jResponse;
		}
		else
		{
			throw new Exception("Must provide api parameter");
		}
	}

	public String getAPI(APIContext ctx)
	{
		return getQueryParam(ctx, API_KEY);
	}

}
