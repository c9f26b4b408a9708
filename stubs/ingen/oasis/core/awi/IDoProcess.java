/*
 * Plain stand-in for the host's process dialog hook: gives the job to run from the dialog's controls.
 */
package ingen.oasis.core.awi;

import norian.util.WaitForMeMonitor;

public interface IDoProcess
{
	IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon);
}
