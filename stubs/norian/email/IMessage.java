/*
 * Plain stand-in for the host's email message (a draft: nothing here sends it).
 */
package norian.email;

import java.util.List;

public interface IMessage
{
	String getSubject();

	/** The sender's user ID, or null. */
	String getFrom();

	String getContentType();

	String getContent();

	List<IMessageItem> getItems();

	/** The item shown first, or null. */
	IMessageItem getInitialViewItem();
}
