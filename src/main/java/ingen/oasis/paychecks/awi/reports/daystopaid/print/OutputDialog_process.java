/*
 * Picks and runs the output writer for the days-to-paid report. getProcess stores the registry,
 * monitor, type and target file and returns this same object. run then opens a cloned connection
 * and passes the work to OutputDialog_process_XLS when the file name ends in .xls.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process implements IDoOutput, IWaitForMeProcess
{

    IControlRegistry cr;
    WaitForMeMonitor mon;
    String strType;
    File file;
    
    public OutputDialog_process( )
    {
    }

    @Override
    public IWaitForMeProcess getProcess( IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file )
    {
        this.cr = cr;
        this.mon = mon;
        this.strType = strType;
        this.file = file;
        return this;
    }

    @Override
    public void run( UserContext context )
    {
        try( UserContext contextT = context.cloneNewConnection() )
        {
         
            // Upper-casing lets "report.xls" and "REPORT.XLS" both match; any other extension
            // writes nothing.
            String strFile = file.getName( ).toUpperCase();
            if ( strFile.endsWith( ".XLS" ) )
            {
                OutputDialog_process_XLS proc = new OutputDialog_process_XLS( cr, mon, strType, file );
                proc.run( contextT );
            }
        }
        catch ( Exception ex )
        {
            Debug.getInstance().log( ex );
        }

    }
}
