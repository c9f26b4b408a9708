/*
 * Shared helpers for payment-editor endpoints: one unwraps an optional "data" envelope from a
 * request, and one reads a URL-decoded query parameter, turning blank values into null so callers
 * test only one case.
 */
package ingen.oasis.payments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

public abstract class BasePaymentEditorAxiosApi implements IPaymentEditorAxiosApi
{

	protected JObject getData(final JObject jo)
	{
		if (jo.getObjectForKey("data") != null)
		{
			return jo.getObjectForKey("data");
		}
		return jo;
	}

	protected String getQueryParam(APIContext ctx, String key)
	{
		String strPostedValue = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));
		if (NString.isBlank(strPostedValue))
		{
			return null;
		}
		return strPostedValue;
	}

}
