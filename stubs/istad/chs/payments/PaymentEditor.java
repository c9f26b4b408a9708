/*
 * Plain stand-in for the host's payment editor. A new payment shows a window titled with the
 * kind asked for (1 commission check, 2 customer payment, 3 vendor payment). An open payment
 * shows its invoice lines and the module's entry points for it: Load CSV, Import and, when
 * the manufacturer's specialization has one, Download; Save writes the payment.
 */
package istad.chs.payments;

import ingen.oasis.payments2.feature.LoadCSV;
import ingen.oasis.payments2.fl.ImportFile;
import ingen.oasis.payments2.interapp.Specialization;

import istad.chs.UserContext;
import istad.sql.IntegratedTable;
import istad.swing.Message;
import istad.swing.StandIn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PaymentEditor extends JFrame
{
	UserContext context;
	CHSC_PAYMENT payment;
	PaymentEditor_DBTable model;
	IntegratedTable table = new IntegratedTable();
	JPanel pnlCommands = new JPanel(new FlowLayout(FlowLayout.LEFT));

	public static void newPayment(Component cmp, int nKind)
	{
		String[] astrKinds = { "payment", "commission check", "customer payment", "vendor payment" };
		StandIn.show("Payment Editor (new " + astrKinds[nKind >= 1 && nKind <= 3 ? nKind : 0] + ")", "kind " + nKind, cmp);
	}

	public static PaymentEditor open(Component cmp, UserContext context, CHSC_PAYMENT payment) throws Exception
	{
		PaymentEditor editor = new PaymentEditor(context, payment);
		editor.setVisible(true);
		return editor;
	}

	PaymentEditor(UserContext context, CHSC_PAYMENT payment) throws Exception
	{
		super("Payment Editor: " + payment.getCheckNumber());
		this.context = context;
		this.payment = payment;
		model = new PaymentEditor_DBTable(context, payment);
		table.setModel(model);
		payment.addListener(e -> model.fireTableDataChanged());
		command("Load CSV", () -> LoadCSV.load(this, context, payment, table, model));
		command("Import", () -> ImportFile.activate(this, context, payment));
		String strMFG = payment.getManufacturerID();
		Specialization spec = Specialization.getManufacturerSpecialization(context, strMFG);
		if (spec.hasPaymentDownload(strMFG))
		{
			command("Download", () -> {
				// The adjustment becomes a deduction of the payment: invoice, PO, description, amount.
				spec.download(this, context, strMFG, payment, (strInvoice, strPONumber, strDescription, bdAmount) -> {
					CHSC_PAYMENT_DEDUCTION d = payment.addDeduction();
					d.setInvoiceNumber(strInvoice);
					d.setPONumber(strPONumber);
					d.setDescription(strDescription);
					d.setAmountPaid(bdAmount);
				});
				payment.fireListeners();
			});
		}
		command("Save", () -> {
			payment.save(context.getAnyConnection());
			context.commit();
		});
		getContentPane().add(pnlCommands, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setSize(800, 500);
	}

	interface Command
	{
		void run() throws Exception;
	}

	void command(String strCaption, Command cmd)
	{
		JButton button = new JButton(strCaption);
		button.addActionListener(e -> {
			try
			{
				cmd.run();
			}
			catch (Exception ex)
			{
				Message.msg(this, "Payment Editor", ex);
			}
		});
		pnlCommands.add(button);
	}
}
