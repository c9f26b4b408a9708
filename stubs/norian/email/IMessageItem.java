/*
 * Plain stand-in for the host's email message item (an attached file).
 */
package norian.email;

import java.io.File;

public interface IMessageItem
{
	/**
	 * strMimeType may be null (then it comes from the file name).
	 */
	void setContent(String strMimeType, File file);

	String getMimeType();

	File getFile();
}
