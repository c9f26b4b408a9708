/*
 * Dispatches a paycheck request on its "api" query parameter: "NewPaycheck" queues a background
 * job and answers with its status, "UpdateForProcess" returns the status of the caller's latest
 * job, and "Cancel" marks that job cancelled, answers with its status and drops it. The per-user
 * map lets polls and cancels find the job without the client sending an ID, while the status
 * objects live in NewPaycheckHandler, which the worker updates as it runs.
 */
package ingen.oasis.paychecks.awi.dialogs.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateNewPaycheck extends BaseAxiosApi
{
	private final String API_KEY = "api";
	// The thread each user started last, so that users poll and cancel their own
	private static final Map<String, String> hmThreadID = new ConcurrentHashMap<String, String>();

    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
		String strAPI = getQueryParam(ctx, API_KEY);
		if(NString.isBlank(strAPI)){ throw new Exception("Must provide api parameter"); }

		String strUserID = ctx.getUserContext().getUserID();
		// Null when this user has started no job; the handler's map lookups then find nothing, so
		// UpdateForProcess and Cancel answer null.
		String strThreadID = hmThreadID.get(strUserID);
		switch(strAPI)
		{
			case "NewPaycheck":
				// A later start replaces the user's entry, so an earlier job keeps running but can
				// no longer be polled or cancelled through this call.
				strThreadID = "NewPaycheck:" + System.currentTimeMillis() + ":" + strUserID;
				hmThreadID.put(strUserID, strThreadID);
				NewPaycheckThread th = new NewPaycheckThread(ctx.getUserContext(), mon, jRequest, strThreadID);

				JObject joPaycheck = new JObject();
				joPaycheck.set("Status", "Not Started");
				joPaycheck.set("Message", "");
				joPaycheck.set("ThreadID", strThreadID);

				// addThread stores the status while holding the handler's lock, so the worker's
				// first synchronized updateStatus cannot run before its entry exists, even if the
				// bottle is already running.
				NewPaycheckHandler.getInstance().addThread(th, joPaycheck);
				NewPaycheckHandler.getInstance().startBottle();

				jResponse = NewPaycheckHandler.getInstance().getObject(strThreadID);
			break;
			case "UpdateForProcess":
				jResponse = NewPaycheckHandler.getInstance().getObject(strThreadID);
			break;
			case "Cancel":
				// Mark and fetch the status object before clearing, since clearing removes it
				NewPaycheckHandler.getInstance().updateStatus(strThreadID, "Cancelled");
				jResponse = NewPaycheckHandler.getInstance().getObject(strThreadID);
				NewPaycheckHandler.getInstance().clearBottle(strThreadID);
			break;
			default:
				throw new Exception("No api available for " + strAPI);
		}
		return jResponse;
	}
}
