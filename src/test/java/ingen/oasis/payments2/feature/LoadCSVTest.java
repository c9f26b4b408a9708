/*
 * Opens the payment editor on PaymentData's payment, answers the import file chooser with a
 * generated CSV, clicks Load CSV, and checks both the payment lines and the report window. For a
 * posted payment it checks that the load is refused before any chooser appears.
 */
package ingen.oasis.payments2.feature;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.payments2.PaymentData;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.PaymentEditor;

import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Load CSV from the payment editor.
 */
class LoadCSVTest
{
	@TempDir
	File dir;

	/**
	 * Three rows, one per report status: a comma-separated known invoice (Found), a tab-separated
	 * unknown invoice (NOT FOUND), and a non-numeric amount (ERROR).
	 */
	File csv() throws Exception
	{
		File file = new File(dir, "paid.csv");
		Files.writeString(file.toPath(), "INV-1,40.00\nINV-9\t3.00\nINV-2,abc\n");
		return file;
	}

	@Test
	void csvAmountsApplyToTheInvoiceLinesAndTheReportShowsEachRow() throws Exception
	{
		UserContext context = context();
		CHSC_PAYMENT payment = PaymentData.payment(context, null);
		PaymentEditor editor = PaymentEditor.open(null, context, payment);
		// Registered before the click, so the chooser titled "CSV Payment Import:" is answered
		// with this file.
		chooseFile("CSV Payment Import:", csv());
		click(editor, "Load CSV");

		assertEquals(new BigDecimal("40.00"), payment.getLine(0).getAmountPaid());
		assertEquals("Y", payment.getLine(0).getCloseInvoice());
		// INV-2's amount "abc" cannot be read, so its line stays empty.
		assertNull(payment.getLine(1).getAmountPaid());
		TableModel report = find((Container)window("Payment CSV Load"), JTable.class, t -> true).getModel();
		assertEquals(3, report.getRowCount());
		assertEquals("Found", report.getValueAt(0, LoadCSV.COL_Status));
		assertEquals("PO-1", report.getValueAt(0, LoadCSV.COL_PO));
		assertEquals("NOT FOUND", report.getValueAt(1, LoadCSV.COL_Status));
		assertEquals("ERROR", report.getValueAt(2, LoadCSV.COL_Status));

		// Only after Save does a reload show the imported amount.
		click(editor, "Save");
		assertEquals(new BigDecimal("40.00"), CHSC_PAYMENT.getMatchingPayments(context, "CHK1", null, null, null)[0].getLine(0).getAmountPaid());
	}

	@Test
	void postedPaymentIsRefused() throws Exception
	{
		UserContext context = context();
		CHSC_PAYMENT payment = PaymentData.payment(context, "Y");
		// A posted payment shows "Not allowed!" and never opens the chooser, so the lines stay
		// unchanged.
		click(PaymentEditor.open(null, context, payment), "Load CSV");
		assertNotNull(window("Not allowed!"));
		assertNull(window("CSV Payment Import:"));
		assertNull(payment.getLine(0).getAmountPaid());
	}
}
