/*
 * Tests the AccountPaycheckEditor that payday creation opens, using the same November 2026 data as
 * NewPaydayTest. setUp runs Create_thread directly on the test thread, so the paycheck and its
 * editor window exist before each test starts. Each test then acts on the editor and reloads the
 * paycheck to see what was stored. The system properties oasis.access.denied,
 * oasis.question.answer and oasis.print.dir set the access check, the answer to the close question
 * and where printed output goes.
 */
package ingen.oasis.payments2.payday;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.payday.payaccounts.AccountPaycheckEditor;

import istad.chs.UserContext;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The paycheck editor that New Payday opens: save, close, print, and the order and invoice of a
 * line.
 */
class PaycheckEditorTest
{
	UserContext context;
	PMT_PAYCHECK paycheck;
	AccountPaycheckEditor editor;
	File dir;

	@BeforeEach
	void setUp() throws Exception
	{
		context = context();
		dir = Files.createTempDirectory("print").toFile();
		// Each test gets its own print directory, so the print test can count exactly one PDF.
		System.setProperty("oasis.print.dir", dir.getAbsolutePath());
		NewPaydayTest.data(new Date(126, 10, 15));
		new ingen.oasis.core.Shell(new ingen.oasis.payments2.Boot());
		ingen.oasis.payments2.payday.create.ProcessInstruction pi = new ingen.oasis.payments2.payday.create.ProcessInstruction();
		pi.setPayments(true);
		pi.setFrom("2026/11");
		pi.setTo("2026/11");
		NewPayday_dialog dlg = new NewPayday_dialog((javax.swing.JFrame)null);
		dlg.setValues(context);
		ingen.oasis.payments2.payday.create.Create_thread ct = new ingen.oasis.payments2.payday.create.Create_thread(context, dlg, pi);
		// run() is called instead of start(), so creation finishes on this thread before the
		// editor window is looked up.
		ct.run();
		paycheck = ct.getPaycheck();
		editor = (AccountPaycheckEditor)window("Paycheck Editor");
	}

	void notes(String str) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(editor, JTextArea.class, t -> true).setText(str));
	}

	@Test
	void saveNeedsUpdateAccessAndWritesThePaycheck() throws Exception
	{
		notes("checked");
		// The link table is found as the table with two rows: A1's lines for invoices 1 and 2.
		TableModel links = find(editor, JTable.class, t -> t.getRowCount() == 2).getModel();
		// Column 10 of the link table holds each line's notes.
		SwingUtilities.invokeAndWait(() -> links.setValueAt("paid late", 0, 10));
		assertEquals("paid late", links.getValueAt(0, 10));
		// While this property is set, Save shows "No Access!" and the stored paycheck's notes stay
		// null.
		System.setProperty("oasis.access.denied", "16384:4");
		click(editor, "Save");
		assertNotNull(window("No Access!"));
		assertNull(PMT_PAYCHECK.getPaycheck(context, paycheck.getDBID(), paycheck.getPaycheckID()).getNotes());

		System.clearProperty("oasis.access.denied");
		click(editor, "Save");
		PMT_PAYCHECK saved = PMT_PAYCHECK.getPaycheck(context, paycheck.getDBID(), paycheck.getPaycheckID());
		assertEquals("checked", saved.getNotes());
		assertEquals(2, saved.getDocuments(context).size());
		assertEquals(2, saved.getDocument(context, "A1", false).getLinks().size());
		// The "paid late" note is checked by matching any link, without relying on the order in
		// which links come back.
		assertTrue(saved.getDocument(context, "A1", false).getLinks().stream().anyMatch(l -> "paid late".equals(l.getNotes())));
		assertEquals("paid late", links.getValueAt(0, 10));
	}

	@Test
	void closeAsksToSaveWhenChanged() throws Exception
	{
		notes("changed");
		// With answer 8 the editor stays open; with answer 2 it closes and the changed notes are
		// saved.
		System.setProperty("oasis.question.answer", "8");
		click(editor, "Close");
		assertTrue(editor.isDisplayable());
		System.setProperty("oasis.question.answer", "2");
		click(editor, "Close");
		System.clearProperty("oasis.question.answer");
		assertFalse(editor.isDisplayable());
		assertEquals("changed", PMT_PAYCHECK.getPaycheck(context, paycheck.getDBID(), paycheck.getPaycheckID()).getNotes());
	}

	@Test
	void printWritesOnePagePerDocumentWithTotals() throws Exception
	{
		click(editor, "Print");
		File[] pdfs = dir.listFiles((d, n) -> n.endsWith(".pdf"));
		assertEquals(1, pdfs.length);
		PdfReader reader = new PdfReader(pdfs[0].getAbsolutePath());
		// One page per account document: A1 first, then A2.
		assertEquals(2, reader.getNumberOfPages());
		String strA1 = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(strA1.contains("Manufacturer: Acme Corp"), strA1);
		assertTrue(strA1.contains("Manufacturer: Resell"), strA1);
		// A1's grand total: sales 950, commission 90 credit / 36 take, overage 30 / 15, and margin
		// 320 with a 30% take of 96.
		assertTrue(strA1.contains("Grand total: sales credit 950.00, commission 90.00 / 36.00, overage 30.00 / 15.00, margin 320.00 / 96.00"), strA1);
		// A2 has no account row, so it takes all of its 60 commission.
		assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("commission 60.00 / 60.00"));
	}

	@Test
	void editOrderAndInvoiceOfTheSelectedLine() throws Exception
	{
		click(editor, "Edit Order");
		// With no row selected, Edit Order opens nothing.
		assertNull(window("Order Editor"));
		// Row 1 is the resell line, so the editors opened next show PO D:2 and invoice D:2.
		SwingUtilities.invokeAndWait(() -> find(editor, JTable.class, t -> t.getRowCount() == 2).setRowSelectionInterval(1, 1));
		click(editor, "Edit Order");
		Window w = window("Order Editor");
		assertNotNull(w);
		assertTrue(find(w, JTextArea.class, t -> true).getText().contains("CHSC_PO D:2"), find(w, JTextArea.class, t -> true).getText());
		click(editor, "Edit Invoice");
		assertTrue(find(window("Invoice Editor"), JTextArea.class, t -> true).getText().contains("CHSC_INVOICE D:2"));
	}
}
