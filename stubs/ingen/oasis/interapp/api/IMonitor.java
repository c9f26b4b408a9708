/*
 * Plain stand-in for the host's progress monitor of an API request.
 */
package ingen.oasis.interapp.api;

public interface IMonitor
{
	void setStatus(int nPercent, String strStatus);

	boolean isStopNowCalled();
}
