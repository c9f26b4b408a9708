/*
 * Plain stand-in for the host's payment find dialog: a modal dialog asking for a check number
 * (with * as a wildcard) and a manufacturer ID, with the module's find condition
 * (Find_CommissionCustomerVendor) below them; Find gives the matching payments, narrowed by the
 * condition's filter for the alias p when it gives one, Cancel null.
 */
package istad.chs.payments;

import ingen.oasis.core.find.Condition;
import ingen.oasis.payments2.feature.Find_CommissionCustomerVendor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
		Condition condition = new Find_CommissionCustomerVendor();
		JButton cmdFind = new JButton("Find");
		JButton cmdCancel = new JButton("Cancel");
		CHSC_PAYMENT[][] result = { null };
		cmdFind.addActionListener(e -> {
			try
			{
				UserContext context = UserLogin.getContext();
				String strCheck = tfCheckNumber.getText().trim();
				if (strCheck.length() > 0) strCheck = strCheck.replace('*', '%') + "%";
				result[0] = CHSC_PAYMENT.getMatchingPayments(context, strCheck, tfManufacturerID.getText().trim(), null, null);
				String strCondition = condition.getQuery("p");
				if (strCondition != null)
				{
					List<String> alKeys = new ArrayList<>();
					for (CHSC_PAYMENT p : CHSC_PAYMENT.loadObjectsFromIDs(context, "SELECT p.DBID, p.PaymentID FROM CHSC_PAYMENT p WHERE " + strCondition))
						alKeys.add(p.getDBID() + ":" + p.getPaymentID());
					result[0] = Arrays.stream(result[0]).filter(p -> alKeys.contains(p.getDBID() + ":" + p.getPaymentID())).toArray(CHSC_PAYMENT[]::new);
				}
			}
			catch (Exception ex)
			{
				Message.msg(dlg, "Payment Search Error", ex);
			}
			dlg.dispose();
		});
		cmdCancel.addActionListener(e -> dlg.dispose());
		JPanel pnlFields = new JPanel(new GridLayout(3, 2));
		pnlFields.add(new JLabel("Check#"));
		pnlFields.add(tfCheckNumber);
		pnlFields.add(new JLabel("ManufacturerID"));
		pnlFields.add(tfManufacturerID);
		pnlFields.add(cmdFind);
		pnlFields.add(cmdCancel);
		dlg.getContentPane().add(pnlFields, BorderLayout.CENTER);
		dlg.getContentPane().add(condition, BorderLayout.SOUTH);
		dlg.pack();
		dlg.setVisible(true);
		return result[0];
	}
}
