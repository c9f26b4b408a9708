/*
 * Keeps one shared registry of paycheck jobs: workers are queued in a ThreadBottle, and each job's
 * status JObject is kept under its thread ID. Workers write Status, Message, Total, Current and
 * PaycheckData through the setters, while API calls read copies through getObject. Cancelling a
 * job means removing its entry, after which isCancelled reports true and the status, message and
 * result setters do nothing. The map is a plain HashMap, read and written by instance methods only
 * while synchronized.
 */
package ingen.oasis.paychecks.awi.dialogs.api;

import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.util.ThreadBottle;

public class NewPaycheckHandler
{
	static NewPaycheckHandler one;
	static ThreadBottle tb;
	static HashMap<String, JObject> hmThreadStatus;
	/**
	 * When true, each status and message change is also logged with the object's "ID" value.
	 */
	boolean bBatch = false;

	/**
	 * Creates the instance, map and bottle together on the first call; the class lock keeps two
	 * first callers from each building their own.
	 */
	public static synchronized NewPaycheckHandler getInstance()
	{
		if(one == null)
		{
			one = new NewPaycheckHandler();

			hmThreadStatus = new HashMap<String, JObject>();
			tb = new ThreadBottle("NewPaycheckHandler", 3);
			tb.setAutoStop(true);
		}
		return one;
	}

	public void setBatch(boolean bBatch)
	{
		this.bBatch = bBatch;
	}

	public synchronized void addThread(NewPaycheckThread th, JObject joPaycheck)
	{
		tb.add(th);
		hmThreadStatus.put(th.getThreadID(), joPaycheck);
	}

	public void startBottle()
	{
		if (!tb.isRunning()){ tb.start(); }
	}

	public void waitAllDone()
	{
		tb.waitAllDone();
	}

	/**
	 * Cancels that job alone: its status goes, so it stops at its next check, before it saves,
	 * whether it runs already or has yet to start.
	 */
	public synchronized void clearBottle(String strThreadID)
	{
		hmThreadStatus.remove(strThreadID);
	}

	/**
	 * Also true for an ID that was never registered, including null.
	 */
	public synchronized boolean isCancelled(String strThreadID){ return !hmThreadStatus.containsKey(strThreadID); }

	// Sets
	public synchronized void updateStatus(String strThreadID, String strStatus)
	{
		JObject jThread = hmThreadStatus.get(strThreadID);
		if (jThread == null) return; // cancelled
		jThread.set("Status", strStatus);
		hmThreadStatus.put(strThreadID, jThread);

		if(bBatch)
		{
			Debug.getInstance().log(jThread.getStringForKey("ID") + ": " + strStatus);
		}
	}

	public synchronized String getStatus(String strThreadID)
	{
		JObject jThread = hmThreadStatus.get(strThreadID);
		return jThread.getStringForKey("Status");
	}

	public synchronized void updateMessage(String strThreadID, String strMessage)
	{
		JObject jThread = hmThreadStatus.get(strThreadID);
		if (jThread == null) return; // cancelled

		String strOldMessage = jThread.getStringForKey("Message");
		// Messages accumulate one per line: "A" then "B" leaves "A\nB".
		if (!NString.isBlank(strOldMessage)){ strOldMessage = strOldMessage + "\n" + strMessage; }
		else { strOldMessage = strMessage; }

		jThread.set("Message", strOldMessage);
		hmThreadStatus.put(strThreadID, jThread);

		if(bBatch)
		{
			Debug.getInstance().log(jThread.getStringForKey("ID") + ": " + strMessage);
		}
	}

	public synchronized String getMessage(String strThreadID)
	{
		JObject jThread = hmThreadStatus.get(strThreadID);
		return jThread.getStringForKey("Message");
	}

	/**
	 * A copy, so that the answer is not written while its worker sets it.
	 */
	public synchronized JObject getObject(String strThreadID) throws Exception
	{
		JObject jThread = hmThreadStatus.get(strThreadID);
		return (jThread == null) ? null : new JObject(jThread.getJSON());
	}

	/**
	 * Returns the live object, not a copy, and only the first "Running" entry in HashMap order
	 * when several run at once.
	 */
	public synchronized JObject getCurrentRunningObject()
	{
		for (JObject jThread : hmThreadStatus.values())
		{
			if (NString.equals(jThread.getStringForKey("Status"), "Running"))
			{
				return jThread;
			}
		}
		return null;
	}

	public boolean isRunning()
	{
		return tb.haveThreads() && tb.isRunning();
	}

	/**
	 * The array holds the live status objects, so callers also see later worker updates.
	 */
	public synchronized JArray getAllPaychecks()
	{
		JArray jPaychecks = new JArray();

		for (JObject jThread : hmThreadStatus.values())
		{
			jPaychecks.add(jThread);
		}
		return jPaychecks;
	}

	/**
	 * Matches on the object's "ThreadID" field rather than the map key; CreateNewPaycheck sets
	 * both to the same value.
	 */
	public synchronized JObject getPaycheck(String strThreadID)
	{
		for (JObject jThread : hmThreadStatus.values())
		{
			if (NString.equals(jThread.getStringForKey("ThreadID"), strThreadID))
			{
				return jThread;
			}
		}
		return null;
	}

	public synchronized void setTotal(String strThreadID, int nTotal)
	{
		JObject jThread = getPaycheck(strThreadID);
		jThread.set("Total", nTotal);
		hmThreadStatus.put(strThreadID, jThread);
	}

	public synchronized void setCurrent(String strThreadID, int nCurrent)
	{
		JObject jThread = getPaycheck(strThreadID);
		jThread.set("Current", nCurrent);
		hmThreadStatus.put(strThreadID, jThread);
	}

	public synchronized void setResult(String strThreadID, JObject jResponse)
    {
        JObject jThread = getPaycheck(strThreadID);
        // run calls this just before marking the job Complete, so a poll that sees Complete also
        // sees the result.
        if (jThread == null) return; // cancelled
        jThread.set("PaycheckData", jResponse);
        hmThreadStatus.put(strThreadID, jThread);
    }
}
