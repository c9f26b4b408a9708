/*
 * Plain stand-in for the host's progress monitor of a long job ("wait for me" dialog). It keeps
 * the last status and comments; the page that shows progress may subclass it.
 */
package norian.util;

public class WaitForMeMonitor
{
	int nPercent = 0;
	String strStatus = "";
	String strComments = "";

	/**
	 * nPercent is 0..100, or -1 when the job has ended.
	 */
	public void setStatus(int nPercent, String strStatus)
	{
		this.nPercent = nPercent;
		this.strStatus = strStatus;
	}

	public void setComments(String strComments)
	{
		this.strComments = strComments;
	}
}
