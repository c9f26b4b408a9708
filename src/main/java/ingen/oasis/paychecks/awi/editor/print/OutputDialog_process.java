/*
 * Picks an output writer by the chosen file's extension and runs it on a cloned database
 * connection. getProcess must be called first to store the dialog's registry, monitor, type and
 * file, because run reads them.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process implements IDoOutput,IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public IWaitForMeProcess getProcess(IControlRegistry cr,WaitForMeMonitor mon,String strType,String strOutputData,File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		return this;
	}
	
	@Override
	public void run(UserContext context)
	{
		// The cloned connection is closed by try-with-resources once the writer returns or throws.
		try (UserContext connContext = context.cloneNewConnection())
		{
			// Upper-casing makes the extension check case-insensitive, so report.xlsx matches
			// .XLSX; a file with any other extension produces no output.
			String strFile = file.getName().toUpperCase();
			if(strFile.endsWith(".XLS") || strFile.endsWith(".XLSX"))
			{
				OutputDialog_process_XLS proc = new OutputDialog_process_XLS(cr,mon,strType,file);
				proc.run(connContext);
			}
			if(strFile.endsWith(".PDF"))
			{
				OutputDialog_process_PDF proc = new OutputDialog_process_PDF(cr,mon,strType,file);
				proc.run(connContext);
			}
		}
		catch(Exception ex)
		{
			// Failures that reach this point are only logged; the monitor status is not changed
			// here.
			Debug.getInstance().log(ex);
		}
	}
	
}
