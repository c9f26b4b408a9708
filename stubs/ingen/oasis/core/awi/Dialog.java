/*
 * Plain stand-in for the host's AWI dialog: a Panel shown in a modal window over the page it is
 * opened from; its "Ok" and "Cancel" buttons close it once their action has run.
 */
package ingen.oasis.core.awi;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class Dialog extends Panel
{
	public Dialog(String strLayout)
	{
		super(strLayout);
	}

	public void showDialog(Component cmpOwner, IControlRegistry crBasePage) throws Exception
	{
		JComponent cmp = open(crBasePage.getUserContext(), null, crBasePage);
		JDialog dlg = new JDialog(cmpOwner == null ? null : SwingUtilities.getWindowAncestor(cmpOwner), getTitle(),
				java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		registry.setActionListener(e ->
		{
			actionPerformed(e);
			if ("Ok".equals(e.getActionCommand()) || "Cancel".equals(e.getActionCommand()))
				dlg.dispose();
		});
		dlg.getContentPane().add(cmp);
		dlg.pack();
		dlg.setLocationRelativeTo(cmpOwner);
		dlg.setVisible(true);
	}
}
