/*
 * Plain stand-in for the host's output dialog hook: gives the job that writes the chosen file.
 */
package ingen.oasis.core.awi;

import java.io.File;

import norian.util.WaitForMeMonitor;

public interface IDoOutput
{
	IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file);
}
