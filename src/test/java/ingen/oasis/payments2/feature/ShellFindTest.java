/*
 * Seeds five payments aged 0, 0, 1, 5 and 20 days, a batch and a paycheck both made today, and a
 * display ID for M2. It then builds a Shell on Boot and drives its Find taskbar: day buttons, the
 * Days field, the check and manufacturer fields, Refresh, and the Find dialog. run clears the
 * listing status, clicks, and waits for a new status. Each test therefore compares status text
 * whose count covers payments, batches and paychecks together. For example, Today gives payments 1
 * and 2 plus the batch and the paycheck, which makes 4.
 */
package ingen.oasis.payments2.feature;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.PanelListing;
import ingen.oasis.core.Shell;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.payments2.Boot;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Find taskbar of the Shell, on payments, batches and paychecks put into the database.
 */
class ShellFindTest
{
	Shell shell;
	PanelListing listing;

	@BeforeEach
	void setUp() throws Exception
	{
		context();
		payment(1, "1001", "M1", daysAgo(0), "TESTER", null);
		payment(2, "1002", "M1", daysAgo(0), "OTHER", "Y");
		payment(3, "2001", "M2", daysAgo(1), "TESTER", null);
		payment(4, "1201", "M2", daysAgo(5), "TESTER", "Y");
		payment(5, "1250", "M1", daysAgo(20), "TESTER", null);
		exec("INSERT INTO CHSC_BATCH (DBID, BatchID, CreateDate, CreateUserID) VALUES ('D', 1, ?, 'TESTER')", daysAgo(0));
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, CreateDate, CreateUserID, UpdateDate) VALUES ('D', 1, 'A', ?, 'OTHER', ?)", daysAgo(0), daysAgo(0));
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M2', 'ACME')");
		shell = new Shell(new Boot());
		listing = shell.getListing();
	}

	/**
	 * No BuySell is set here; the Find dialog test sets it on one row.
	 */
	static void payment(int nID, String strCheck, String strMFG, java.util.Date date, String strUser, String strPosted) throws Exception
	{
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, Posted) VALUES ('D', ?, ?, ?, ?, ?, ?, ?)",
				nID, strCheck, strMFG, date, strUser, date, strPosted);
	}

	AbstractButton button(String strText)
	{
		return find(shell.getTaskbar(), AbstractButton.class, b -> b.getText().equals(strText));
	}

	/**
	 * Finds the LabeledField whose label text equals strCaption exactly. The captions used here
	 * end in a space, for example "Days: ".
	 */
	LabeledField field(String strCaption)
	{
		return find(shell.getTaskbar(), LabeledField.class, f -> find(f, JLabel.class, l -> l.getText().equals(strCaption)) != null);
	}

	String run(AbstractButton cmd) throws Exception
	{
		// Clearing the status first means waitFor cannot mistake the previous search's status for
		// the new one.
		listing.setData(null, "");
		cmd.doClick();
		waitFor(() -> !listing.getStatus().isEmpty());
		return listing.getStatus();
	}

	@Test
	void daySearchesMergePaymentsBatchesAndPaychecks() throws Exception
	{
		// Each wider window adds one payment: 2 days adds payment 3 (5 rows) and 7 days adds
		// payment 4 (6 rows).
		assertEquals("Showing today's payments (4)", run(button("Today")));
		assertEquals("2 day's payments (5)", run(button("2 days")));
		assertEquals("7 day's payments (6)", run(button("7 days")));
		// The taskbar's own status label shows the same text.
		JLabel lblStatus = find(shell.getTaskbar(), JLabel.class, l -> l.getText().startsWith("7 day"));
		assertNotNull(lblStatus);

		find(shell.getTaskbar(), javax.swing.JCheckBox.class, c -> c.getText().equals("My Transactions Only")).setSelected(true);
		// Only TESTER's rows from today remain: payment 1 and the batch, which makes 2.
		assertEquals("Showing today's payments (2)", run(button("Today")));
	}

	@Test
	void nDaysIsSavedAndRestored() throws Exception
	{
		LabeledField tfNDays = field("Days: ");
		// The field starts at 30. With 25, payment 5 at 20 days joins the 7-day rows, giving 7.
		assertEquals("30", tfNDays.getValue());
		tfNDays.setValue("25");
		assertEquals("25 day's payments (7)", run(find(tfNDays, JButton.class, b -> b.getText().equals("go"))));
		assertEquals("25", field("Days: ").getValue());

		// A new Shell restores 25, so the value is saved, not just kept in the field.
		Shell shell2 = new Shell(new Boot());
		assertEquals("25", find(shell2.getTaskbar(), LabeledField.class, f -> find(f, JLabel.class, l -> l.getText().equals("Days: ")) != null).getValue());

		// A non-numeric day count ends in "Error" and leaves the listing empty.
		tfNDays.setValue("x");
		assertEquals("Error", run(find(tfNDays, JButton.class, b -> b.getText().equals("go"))));
		assertEquals(0, listing.getRows().length);
	}

	@Test
	void postedAndUnpostedListTheirPayments() throws Exception
	{
		// Unposted matches payments 1, 3 and 5; posted matches 2 and 4. Neither counts the batch
		// or the paycheck.
		assertEquals("Showing Unposted payments (3)", run(button("Unposted")));
		assertEquals("Showing Posted payments (2)", run(button("Posted")));
	}

	@Test
	void goFindsByCheckNumberAndManufacturerDisplayID() throws Exception
	{
		// "1*1" matches 1001 and 1201. Adding "acme" keeps only 1201, the M2 payment with ID 4.
		field("Check# ").setValue("1*1");
		assertEquals("Showing search results (2)", run(button("go")));
		field("ManufacturerID ").setValue("acme");
		assertEquals("Showing search results (1)", run(button("go")));
		assertEquals("4", listing.getRows()[0].get("PAYMENTID"));

		// With both criteria blank the search ends in "Error".
		field("Check# ").setValue("");
		field("ManufacturerID ").setValue("");
		assertEquals("Error", run(button("go")));
	}

	@Test
	void refreshRepeatsTheLastSearch() throws Exception
	{
		// With no search yet, Refresh has nothing to repeat. A fixed sleep stands in for waitFor
		// because the status is expected to stay empty.
		listing.setData(null, "");
		button("Refresh").doClick();
		Thread.sleep(200);
		assertEquals("", listing.getStatus());

		assertEquals("Showing today's payments (4)", run(button("Today")));
		// Refresh repeats Today and picks up the payment just inserted, giving 5.
		payment(6, "3001", "M1", daysAgo(0), "TESTER", null);
		assertEquals("Showing today's payments (5)", run(button("Refresh")));
	}

	/** Find in the taskbar, answered with check 12* and, when asked, the Customer Payment condition. */
	String findDialog(boolean bCustomer) throws Exception
	{
		// drive answers the dialog titled "Find Payment" on its own: it enters "12*", optionally
		// ticks Customer Payment, and clicks Find. Any failure inside is kept in the array and
		// raised by assertDriven after the taskbar click.
		Throwable[] failure = drive("Find Payment", dlg -> {
			find((JDialog)dlg, JTextField.class, t -> true).setText("12*");
			if (bCustomer) find((JDialog)dlg, JCheckBox.class, c -> c.getText().equals("Customer Payment")).doClick();
			find((JDialog)dlg, JButton.class, b -> b.getText().equals("Find")).doClick();
		});
		javax.swing.SwingUtilities.invokeAndWait(() -> button("Find").doClick());
		assertDriven(failure);
		return listing.getStatus();
	}

	@Test
	void findOpensTheFindDialogWithTheModulesCondition() throws Exception
	{
		// Makes 1201 a customer payment. "12*" matches 1201 and 1250 (2), and the Customer Payment
		// condition keeps only 1201 (1).
		exec("UPDATE CHSC_PAYMENT SET BuySell = 'Y' WHERE PaymentID = 4");
		assertEquals("Showing selection (2)", findDialog(false));
		assertEquals("Showing selection (1)", findDialog(true));
	}
}
