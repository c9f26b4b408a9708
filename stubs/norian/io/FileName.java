/*
 * Working replacement for the host's file name helpers.
 */
package norian.io;

import java.io.File;

public class FileName
{
	/**
	 * The name with every character that is not a letter, digit, dot, dash or underscore made "_".
	 */
	public static String zapBadCharacters(String strName)
	{
		return strName.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * The file's extension in lower case, without the dot; "" without one.
	 */
	public static String getExtension(File file)
	{
		String strName = file.getName();
		int n = strName.lastIndexOf('.');
		return n < 0 ? "" : strName.substring(n + 1).toLowerCase();
	}
}
