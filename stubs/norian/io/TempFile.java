/*
 * Working replacement for the host's temporary files: each file in a fresh temporary folder,
 * keeping the name asked for, removed when the program ends.
 */
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TempFile
{
	public static File createTempFile(String strName) throws IOException
	{
		File dir = Files.createTempDirectory("oasis").toFile();
		dir.deleteOnExit();
		File file = new File(dir, new File(strName == null ? "file" : strName).getName());
		file.deleteOnExit();
		return file;
	}

	public static File createTempFile(String strPrefix, String strSuffix) throws IOException
	{
		File file = File.createTempFile(strPrefix, strSuffix);
		file.deleteOnExit();
		return file;
	}
}
