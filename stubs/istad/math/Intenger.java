/*
 * Working replacement for the host's integer parser.
 */
package istad.math;

public class Intenger
{
	/**
	 * Parses a whole number; blank or unreadable text gives -1.
	 */
	public static int parse(String str)
	{
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (RuntimeException e)
		{
			return -1;
		}
	}
}
