/*
 * Plain stand-in for the host's cache of email drafts waiting for the user's send dialog.
 */
package ingen.oasis.core.awi.nww.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norian.email.IMessage;

public class SendMessageAttachmentCache
{
	static final SendMessageAttachmentCache instance = new SendMessageAttachmentCache();

	final Map<String, ArrayList<IMessage>> mapMessages = new HashMap<>();

	public static SendMessageAttachmentCache getInstance()
	{
		return instance;
	}

	public synchronized void setAttachments(String strUserID, ArrayList<IMessage> alMessages)
	{
		mapMessages.put(strUserID, alMessages);
	}
}
