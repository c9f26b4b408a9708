/*
 * Working replacement for the host's attachment attributes: the type from the file name's
 * extension, and the stored bytes passed through unchanged both ways.
 */
package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

import java.io.File;

public class AttachmentAttributes
{
	IAttachment att;

	public AttachmentAttributes(IAttachment att)
	{
		this.att = att;
	}

	/**
	 * The lower-case extension of the file name, or "" without one.
	 */
	public String getType()
	{
		String strName = att.getFileName();
		int n = strName == null ? -1 : strName.lastIndexOf('.');
		return n < 0 ? "" : strName.substring(n + 1).toLowerCase();
	}

	public byte[] setAttachmentHelper(byte[] bytes)
	{
		return bytes;
	}

	public File setAttachmentHelper(File file)
	{
		return file;
	}

	public byte[] getAttachmentHelper(byte[] bytes)
	{
		return bytes;
	}

	public File getAttachmentHelper(File file)
	{
		return file;
	}
}
