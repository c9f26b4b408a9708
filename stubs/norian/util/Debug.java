/*
 * Plain stand-in for the host's debug log: writes to standard error.
 */
package norian.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Debug
{
	static final Debug instance = new Debug();

	public static Debug getInstance()
	{
		return instance;
	}

	public void log(String str)
	{
		System.err.println(str);
	}

	public void log(Throwable ex)
	{
		logStackTrace(ex);
	}

	public void logStackTrace(Throwable ex)
	{
		System.err.print(getStackTrace(ex));
	}

	public String getStackTrace(Throwable ex)
	{
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
