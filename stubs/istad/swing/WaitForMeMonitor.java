/*
 * Plain stand-in for the host's wait window: a progress bar and status line with a Cancel
 * button.
 */
package istad.swing;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class WaitForMeMonitor extends JPanel
{
	JProgressBar bar = new JProgressBar(0, 100);
	JLabel lblStatus = new JLabel(" ");
	JButton cmdCancel = new JButton("Cancel");

	WaitForMeMonitor()
	{
		super(new BorderLayout());
		add(lblStatus, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		add(cmdCancel, BorderLayout.SOUTH);
	}

	public void setStatus(int nPercent, String strStatus)
	{
		bar.setValue(nPercent);
		lblStatus.setText(strStatus);
	}
}
