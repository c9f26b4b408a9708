/*
 * Reads the commission, resell and adjustment timeframe values from the dialog's controls into a
 * ProcessInstruction. It then returns a Create_thread that builds the paycheck from those values
 * under the given monitor.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoProcess;
import ingen.oasis.core.awi.IWaitForMeProcess;

import norian.util.WaitForMeMonitor;

public class CreateDialog_process implements IDoProcess {
    IControlRegistry cr;
    WaitForMeMonitor mon;

    @Override
    public IWaitForMeProcess getProcess(IControlRegistry cr, final WaitForMeMonitor mon) {
        this.cr = cr;
        this.mon = mon;

        ProcessInstruction pi = new ProcessInstruction();

        String strCommissionPaymentReceivedTF = cr.getControlValueString("CommissionPaymentReceived");
        String strResellPaymentReceivedTF = cr.getControlValueString("ResellPaymentReceived");
        String strAdjustmentDateTF = cr.getControlValueString("AdjustmentDate");


        pi.setCommissionPaymentReceivedTF(strCommissionPaymentReceivedTF);
        pi.setResellPaymentReceivedTF(strResellPaymentReceivedTF);
        pi.setAdjustmentDateTF(strAdjustmentDateTF);

        Create_thread ct = new Create_thread(cr,mon,pi);
        // With open set to false, the thread does not post its "no invoices" comment to the
        // monitor when nothing matches.
        ct.setOpen(false);

        return ct;
    }

}
