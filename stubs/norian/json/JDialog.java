/*
 * Working replacement for the host's JSON message box: a message object {"title", "text"} that
 * the web front end shows to the user.
 */
package norian.json;

public class JDialog
{
	public static JObject newMessage(String strTitle, String strText)
	{
		JObject jMessage = new JObject();
		jMessage.set("title", strTitle);
		jMessage.set("text", strText);
		return jMessage;
	}

	/**
	 * Puts the message in the response under "Message" and sets "HasMessage" to true.
	 */
	public static void msg(JObject jResponse, String strTitle, String strText)
	{
		jResponse.set("Message", newMessage(strTitle, strText));
		jResponse.set("HasMessage", true);
	}
}
