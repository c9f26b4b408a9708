/*
 * Working replacement for the host's integer parser.
 */
package norian.math;

public class Integer
{
	/**
	 * Parses a whole number; blank or unreadable text gives 0.
	 */
	public static int parse(String str)
	{
		try
		{
			return java.lang.Integer.parseInt(str.trim());
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}
}
