/*
 * Working replacement for the host's JSON form of draft email messages: an array of
 * {"URI", "Subject", "From", "ContentType", "Content", "Sent",
 *  "Items": [{"Name", "Path", "MimeType"}], "InitialViewItem": index or -1}.
 */
package norian.email.json.model;

import java.io.File;
import java.util.ArrayList;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.json.JArray;
import norian.json.JObject;

public class EmailMessageJsonArray
{
	JArray json = new JArray();

	/**
	 * strURI names the object the messages are about; bSent says whether they were sent.
	 */
	public void setJson(ArrayList<IMessage> messages, String strURI, boolean bSent)
	{
		json = new JArray();
		for (IMessage msg : messages)
		{
			JObject jMsg = new JObject();
			jMsg.set("URI", strURI);
			jMsg.set("Subject", msg.getSubject());
			jMsg.set("From", msg.getFrom());
			jMsg.set("ContentType", msg.getContentType());
			jMsg.set("Content", msg.getContent());
			jMsg.set("Sent", bSent);
			JArray jItems = new JArray();
			for (IMessageItem item : msg.getItems())
			{
				JObject jItem = new JObject();
				File file = item.getFile();
				jItem.set("Name", file == null ? null : file.getName());
				jItem.set("Path", file == null ? null : file.getAbsolutePath());
				jItem.set("MimeType", item.getMimeType());
				jItems.add(jItem);
			}
			jMsg.set("Items", jItems);
			jMsg.set("InitialViewItem", msg.getItems().indexOf(msg.getInitialViewItem()));
			json.add(jMsg);
		}
	}

	public JArray getJson()
	{
		return json;
	}
}
