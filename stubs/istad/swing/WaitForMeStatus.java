/*
 * Plain stand-in for the host's interface of a job run under a wait window.
 */
package istad.swing;

public interface WaitForMeStatus
{
	boolean cancel();

	void setMonitor(WaitForMeMonitor wfmm);
}
