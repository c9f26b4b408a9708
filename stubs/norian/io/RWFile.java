/*
 * Working replacement for the host's file writer.
 */
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RWFile
{
	/**
	 * Writes the stream's bytes to the file, replacing it, and closes the stream.
	 */
	public static void write(File file, InputStream in) throws IOException
	{
		try (InputStream is = in)
		{
			Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
