/*
 * Plain stand-in for the host's payment find dialog: a modal dialog asking for a check number
 * (with * as a wildcard) and a manufacturer ID; Find gives the matching payments, Cancel null.
 */
package istad.chs.payments;

import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FindPayment
{
	public static CHSC_PAYMENT[] find(Component cmp)
	{
		JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(cmp), "Find Payment");
		dlg.setModal(true);
		JTextField tfCheckNumber = new JTextField(12);
		JTextField tfManufacturerID = new JTextField(12);
		JButton cmdFind = new JButton("Find");
		JButton cmdCancel = new JButton("Cancel");
		CHSC_PAYMENT[][] result = { null };
		cmdFind.addActionListener(e -> {
			try
			{
				String strCheck = tfCheckNumber.getText().trim();
				if (strCheck.length() > 0) strCheck = strCheck.replace('*', '%') + "%";
				result[0] = CHSC_PAYMENT.getMatchingPayments(UserLogin.getContext(), strCheck, tfManufacturerID.getText().trim(), null, null);
			}
			catch (Exception ex)
			{
				Message.msg(dlg, "Payment Search Error", ex);
			}
			dlg.dispose();
		});
		cmdCancel.addActionListener(e -> dlg.dispose());
		dlg.getContentPane().setLayout(new GridLayout(3, 2));
		dlg.getContentPane().add(new JLabel("Check#"));
		dlg.getContentPane().add(tfCheckNumber);
		dlg.getContentPane().add(new JLabel("ManufacturerID"));
		dlg.getContentPane().add(tfManufacturerID);
		dlg.getContentPane().add(cmdFind);
		dlg.getContentPane().add(cmdCancel);
		dlg.pack();
		dlg.setVisible(true);
		return result[0];
	}
}
