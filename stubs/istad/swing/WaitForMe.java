/*
 * Plain stand-in for the host's wait window: runs the job on a worker thread while a modal
 * window shows its progress, and returns when the job ends; Cancel asks the job to stop.
 */
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class WaitForMe
{
	public static <T extends Runnable & WaitForMeStatus> void activate(Component cmp, String strTitle, T job)
	{
		WaitForMeMonitor wfmm = new WaitForMeMonitor();
		wfmm.cmdCancel.addActionListener(e -> job.cancel());
		job.setMonitor(wfmm);
		JDialog dlg = GraphicsEnvironment.isHeadless() ? null : new JDialog(SwingUtilities.getWindowAncestor(cmp), strTitle);
		AtomicBoolean bDone = new AtomicBoolean(false);
		Thread th = new Thread(() -> {
			try
			{
				job.run();
			}
			finally
			{
				bDone.set(true);
				if (dlg != null) SwingUtilities.invokeLater(dlg::dispose);
			}
		});
		if (dlg != null)
		{
			dlg.setModal(true);
			dlg.getContentPane().add(wfmm);
			dlg.pack();
			// A job that ended before the window opened closes it as it opens.
			dlg.addWindowListener(new WindowAdapter()
			{
				public void windowOpened(WindowEvent e)
				{
					if (bDone.get()) dlg.dispose();
				}
			});
		}
		th.start();
		if (dlg != null) dlg.setVisible(true);
		try
		{
			th.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
