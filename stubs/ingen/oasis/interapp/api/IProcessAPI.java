/*
 * Working replacement for the host's API handler interface: one call per request.
 */
package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

public interface IProcessAPI
{
	JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception;
}
