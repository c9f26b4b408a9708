/*
 * Tests importing a sheet of invoice numbers and amounts into a payment, both through the payment
 * editor's import dialog and directly through FileModel. workbook writes the same five rows to
 * either Excel format: a header, two INV-1 amounts, INV-2, and an INV-X that matches no invoice.
 * In the dialog test, a helper thread drives the import dialog while the main thread's click on
 * the editor's Import button waits for it to close. Any failure on the helper thread is handed
 * back and rethrown before the payment lines are checked.
 */
package ingen.oasis.payments2.fl;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.payments2.PaymentData;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.PaymentEditor;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Import of a spreadsheet into the payment from the payment editor.
 */
class ImportFileTest
{
	/**
	 * JUnit gives each test a fresh temporary directory, so generated files never clash between
	 * tests.
	 */
	@TempDir
	File dir;

	File workbook(Workbook wb, String strName) throws Exception
	{
		// Amounts mix Double and String cells so both numeric and text amounts are read. The two
		// INV-1 rows should add up to 25.5 + 14.50 = 40.00.
		Object[][] rows = { { "Invoice", "Amount" }, { "INV-1", 25.5 }, { "INV-1", "14.50" }, { "INV-2", 80.29 }, { "INV-X", 7.0 } };
		Sheet sheet = wb.createSheet();
		for (int n = 0; n < rows.length; n++)
		{
			Row row = sheet.createRow(n);
			for (int c = 0; c < 2; c++)
			{
				// Only Double values become numeric cells and everything else is cast to String,
				// so a value of any other type would throw ClassCastException.
				if (rows[n][c] instanceof Double) row.createCell(c).setCellValue((Double)rows[n][c]);
				else row.createCell(c).setCellValue((String)rows[n][c]);
			}
		}
		File file = new File(dir, strName);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			wb.write(out);
		}
		return file;
	}

	/**
	 * A JLabel has no doClick, so this calls the mouse listeners of the first label whose text
	 * starts with strStart directly, with one synthetic single click.
	 */
	static void clickLabel(Window w, String strStart)
	{
		JLabel lbl = find(w, JLabel.class, l -> l.getText().startsWith(strStart));
		for (MouseListener ml : lbl.getMouseListeners()) ml.mouseClicked(new MouseEvent(lbl, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	@Test
	void spreadsheetAmountsAreAddedToTheMatchingLinesAndPrinted() throws Exception
	{
		UserContext context = context();
		CHSC_PAYMENT payment = PaymentData.payment(context, null);
		exec("UPDATE CHSC_INVOICE SET ExpectedEarnings = 80.29 WHERE InvoiceID = 2");
		PaymentEditor editor = PaymentEditor.open(null, context, payment);
		File file = workbook(new XSSFWorkbook(), "paid.xlsx");
		chooseFile("Select file to import ...", file);
		// A one-element array lets the helper thread pass a Throwable back, since a lambda can
		// only capture effectively final locals.
		Throwable[] failure = { null };
		// The dialog is driven from a separate thread because the editor click below is expected
		// to block until the dialog is gone.
		new Thread(() -> {
			try
			{
				// This waits for the table to carry a FileModel as well as for the window, so the
				// file is loaded before any columns are chosen.
				waitFor(() -> window("Import table into payment") != null && find((Container)window("Import table into payment"), JTable.class, t -> t.getModel() instanceof FileModel) != null);
				Window dlg = window("Import table into payment");
				JTable table = find(dlg, JTable.class, t -> true);
				// These steps run as one batch on the event thread in this order, so each label
				// click sees the column selected just before it. Column 0 becomes the invoice
				// column and column 1 the amount column.
				SwingUtilities.invokeAndWait(() -> {
					find(dlg, JCheckBox.class, c -> c.getText().equals("Has Headers")).doClick();
					table.setColumnSelectionInterval(0, 0);
					clickLabel(dlg, "Invoice Column");
					table.setColumnSelectionInterval(1, 1);
					clickLabel(dlg, "Amount Column");
				});
				assertEquals("Invoice Column: Invoice", find(dlg, JLabel.class, l -> l.getText().startsWith("Invoice Column")).getText());
				click(dlg, "Import");
				// INV-X's 7.0 is reported with two decimals, as 7.00.
				assertTrue(find((Container)window("Import finished"), JTextArea.class, t -> true).getText().contains("Amount not found: 7.00"));
				click(dlg, "Print");
				assertNotNull(window("Commissions Import: paid.xlsx"));
				// Once the header row is skipped, row 3 is INV-X, and after import its first
				// column reads "Not Found".
				assertEquals("Not Found", table.getModel().getValueAt(3, 0));
				click(dlg, "Close");
			}
			catch (Throwable t)
			{
				failure[0] = t;
				// Disposing the dialog on failure releases the blocked click, so the test can
				// rethrow the failure instead of hanging.
				window("Import table into payment").dispose();
			}
		}).start();
		click(editor, "Import");
		if (failure[0] != null) throw new AssertionError(failure[0]);

		// compareTo ignores scale, so 40.0 and 40.00 both pass here, whereas assertEquals on
		// BigDecimal would not accept both.
		assertEquals(0, new BigDecimal("40.00").compareTo(payment.getLine(0).getAmountPaid()));
		assertEquals(0, new BigDecimal("80.29").compareTo(payment.getLine(1).getAmountPaid()));
		assertEquals("Y", payment.getLine(0).getCloseInvoice());
		assertEquals("Y", payment.getLine(1).getCloseInvoice());
	}

	@Test
	void csvXlsAndXlsxReadToTheSameCells() throws Exception
	{
		UserContext context = context();
		CHSC_PAYMENT payment = PaymentData.payment(context, null);
		File csv = new File(dir, "paid.csv");
		// The CSV holds the same rows, except that INV-2 is 10. Only cell contents are compared
		// here, so that difference does not matter.
		Files.writeString(csv.toPath(), "Invoice,Amount\nINV-1,25.5\nINV-1,14.50\nINV-2,10\nINV-X,7\n");
		for (File file : new File[] { csv, workbook(new HSSFWorkbook(), "paid.xls"), workbook(new XSSFWorkbook(), "paid.xlsx") })
		{
			FileModel model = new FileModel(context, null, payment, file);
			model.setHasHeaders(true);
			// With headers on, the five rows give four data rows, and the column names come from
			// the first row.
			assertEquals(4, model.getRowCount(), file.getName());
			assertEquals("Amount", model.getColumnName(1));
			assertEquals("INV-2", model.getValueAt(2, 0));
			// The text "14.50" is compared as a number, so a reader that returns "14.5" or "14.50"
			// both pass.
			assertEquals(0, new BigDecimal("14.5").compareTo(new BigDecimal((String)model.getValueAt(1, 1))), file.getName());
		}
		// A .txt file, which was never written, must make the constructor throw.
		assertThrows(Exception.class, () -> new FileModel(context, null, payment, new File(dir, "paid.txt")));

		// a blank cell before the invoice and amount cells
		Workbook wb = new XSSFWorkbook();
		Row row = wb.createSheet().createRow(0);
		row.createCell(0).setBlank();
		row.createCell(1).setCellValue("INV-3");
		row.createCell(2).setCellValue(9.5);
		File file = new File(dir, "blank.xlsx");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			wb.write(out);
		}
		FileModel model = new FileModel(context, null, payment, file);
		// No headers are set here, so row 0 is data. The blank first cell keeps its column, so the
		// invoice stays at index 1.
		assertEquals("INV-3", model.getValueAt(0, 1));
		// The numeric cell 9.5 is read back as the text "9.5".
		assertEquals("9.5", model.getValueAt(0, 2));
	}
}
