/*
 * Working replacement for the host's integer parser.
 */
package norian.math;

public class Integer
{
	/**
	 * Parses a whole number; blank or unreadable text gives -1, as istad.math.Intenger does.
	 */
	public static int parse(String str)
	{
		return istad.math.Intenger.parse(str);
	}
}
