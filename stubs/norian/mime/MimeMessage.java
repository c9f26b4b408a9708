/*
 * Working replacement for the host's uploaded MIME message, reduced to what the callers use: the
 * one uploaded file, kept under its original name in a temporary folder.
 */
package norian.mime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MimeMessage
{
	String strFileName;
	byte[] abData;
	File file = null;

	/**
	 * A null file name means the message carries no file.
	 */
	public MimeMessage(String strFileName, byte[] abData)
	{
		this.strFileName = strFileName;
		this.abData = abData;
	}

	/**
	 * The uploaded file, written once and the same File on every call; null when there is none.
	 */
	public synchronized File findFile() throws IOException
	{
		if (file == null && strFileName != null && !strFileName.isBlank() && abData != null)
		{
			String strName = new File(strFileName.replace('\\', '/')).getName();
			if (strName.isBlank() || strName.equals("..") || strName.equals(".")) strName = "upload";
			File dir = Files.createTempDirectory("upload").toFile();
			dir.deleteOnExit();
			file = new File(dir, strName);
			Files.write(file.toPath(), abData);
			file.deleteOnExit();
		}
		return file;
	}
}
