/*
 * Plain stand-in for the host's messaging (email) message: a draft holding subject, body, sender
 * and attached files. Nothing is sent.
 */
package ingen.oasis.interapp.messaging;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import norian.email.IMessage;
import norian.email.IMessageItem;

public class Message implements IMessage
{
	static class Item implements IMessageItem
	{
		String strMimeType;
		File file;

		@Override
		public void setContent(String strMimeType, File file)
		{
			this.file = file;
			this.strMimeType = strMimeType != null ? strMimeType
					: (file == null ? null : URLConnection.guessContentTypeFromName(file.getName()));
		}

		@Override
		public String getMimeType()
		{
			return strMimeType;
		}

		@Override
		public File getFile()
		{
			return file;
		}
	}

	final UserContext context;
	String strSubject;
	String strFrom;
	String strContentType;
	String strContent;
	final List<IMessageItem> alItems = new ArrayList<IMessageItem>();
	IMessageItem itemInitial;

	/**
	 * oReplyTo (the message answered) may be null.
	 */
	public Message(UserContext context, Object oReplyTo)
	{
		this.context = context;
	}

	public void setSubject(String strSubject)
	{
		this.strSubject = strSubject;
	}

	public void setContent(String strContentType, String strContent)
	{
		this.strContentType = strContentType;
		this.strContent = strContent;
	}

	public void setFrom(CHSC_USERS user)
	{
		this.strFrom = user == null ? null : user.getUserID();
	}

	public IMessageItem addItem()
	{
		IMessageItem item = new Item();
		alItems.add(item);
		return item;
	}

	public void setIntialViewItem(IMessageItem item)
	{
		this.itemInitial = item;
	}

	@Override
	public String getSubject()
	{
		return strSubject;
	}

	@Override
	public String getFrom()
	{
		return strFrom;
	}

	@Override
	public String getContentType()
	{
		return strContentType;
	}

	@Override
	public String getContent()
	{
		return strContent;
	}

	@Override
	public List<IMessageItem> getItems()
	{
		return alItems;
	}

	@Override
	public IMessageItem getInitialViewItem()
	{
		return itemInitial;
	}
}
