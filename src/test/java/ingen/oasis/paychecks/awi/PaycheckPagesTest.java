/*
 * Tests the paychecks pages through real Swing windows over the emptied test database. setUp adds
 * manufacturer M2 and three paychecks, created today, one day ago and five days ago, with only
 * PC-200 posted, and then builds a Shell. Tests open pages from the shell's first menu or
 * directly, click buttons, type into named fields and check the table rows that result. One test
 * follows links from the list to the paycheck editor, the account page and an invoice audit.
 * Others check the Days to Paid report with its spreadsheet output, and the paycheck image model.
 */
package ingen.oasis.paychecks.awi;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.Shell;
import ingen.oasis.paychecks.awi.reports.daystopaid.DaysToPaidPage;
import ingen.oasis.payments2.Boot;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The paychecks pages opened from the Shell's page menu.
 */
class PaycheckPagesTest
{
	Shell shell;

	@TempDir
	File dir;

	@BeforeEach
	void setUp() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName) VALUES ('M2', 'ACME', 'Acme Corp')");
		// M1 has no CHSC_MANUFACTURERS row, so only M2 shows ACME as its display id.
		paycheck(1, "PC-100", "M1", daysAgo(0), null);
		paycheck(2, "PC-200", "M2", daysAgo(1), "Y");
		paycheck(3, "PC-101", "M2", daysAgo(5), null);
		shell = new Shell(new Boot());
	}

	static void paycheck(int nID, String strCheck, String strMFG, java.util.Date date, String strPosted) throws Exception
	{
		// Every paycheck gets DBID 'D' and CheckType 'A', and its CreateDate and UpdateDate both
		// take the given date; a null Posted counts as unposted.
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, Posted) VALUES ('D', ?, 'A', ?, ?, ?, 'TESTER', ?, ?)",
				nID, strCheck, strMFG, date, date, strPosted);
	}

	JFrame page(String strMenu, String strTitle) throws Exception
	{
		// The item is looked up in the popup of menu 0 and clicked on the event thread, so its
		// page is open before window looks for it by title.
		JMenuItem item = find(shell.getFrame().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, m -> m.getText().equals(strMenu));
		SwingUtilities.invokeAndWait(item::doClick);
		return (JFrame)window(strTitle);
	}

	static JTable table(Window w)
	{
		// Gives the first JTable in component order, so it suits only windows that have a single
		// table.
		return find(w, JTable.class, t -> true);
	}

	static void type(Window w, String strName, String strText) throws Exception
	{
		// Text fields are found by component name, not by their label.
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, t -> strName.equals(t.getName())).setText(strText));
	}

	@Test
	void paychecksListSearchesAndFindDialog() throws Exception
	{
		JFrame w = page("Paychecks list", "Paychecks");
		click(w, "Today");
		// Today keeps only PC-100, which was created today.
		assertEquals(1, table(w).getRowCount());
		click(w, "7 days");
		// Seven days covers all three, created 0, 1 and 5 days ago.
		assertEquals(3, table(w).getRowCount());
		assertEquals("Search: \"7 day's paychecks\"", find(w, JLabel.class, l -> l.getText().startsWith("Search: ")).getText());
		click(w, "Unposted");
		// Unposted gives PC-100 and PC-101; Posted below gives PC-200 alone.
		assertEquals(2, table(w).getRowCount());
		click(w, "Posted");
		assertEquals(1, table(w).getRowCount());

		// one search after another on the same page, first by manufacturer alone
		type(w, "ManufacturerID", "acme");
		click(w, "Go");
		// "acme" finds M2 by its display id ACME, so PC-200 and PC-101 are listed.
		assertEquals(2, table(w).getRowCount());
		type(w, "CheckNumber", "PC-1*");
		click(w, "Go");
		// The manufacturer field still holds "acme", so PC-1* keeps PC-101; PC-100 also matches
		// the number but belongs to M1.
		assertEquals(1, table(w).getRowCount());
		// Only the label that is showing is checked.
		assertEquals("Search: \"Showing search results\"", find(w, JLabel.class, l -> l.getText().startsWith("Search: ") && l.isShowing()).getText());

		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, ManufacturerID) VALUES ('D', 9, 'M9')");
		// Paycheck 2 is linked to invoice 9 of M9, so a search on M9 can only find it through its
		// links.
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID) VALUES ('D', 2, 'A1', 'none', 'D', 9)");
		// The dialog is driven from another thread before the click, because the click blocks
		// until the modal Find dialog closes.
		Throwable[] failure = drive("Find Paychecks", dlg -> {
			SwingUtilities.invokeAndWait(() -> find(dlg, JTextField.class, t -> "Manufacturer".equals(t.getName())).setText("M9"));
			click(dlg, "OK");
		});
		click(w, "Find...");
		assertDriven(failure);
		assertEquals(1, table(w).getRowCount());
		// Column 10 of the list's model holds the PaycheckID, and 2 is PC-200.
		assertEquals(2, table(w).getModel().getValueAt(0, 10));
	}

	@Test
	void aListedPaycheckOpensItsEditorSourcePage() throws Exception
	{
		// Paycheck 3 (PC-101) gets documents for accounts A1 and A2, so its editor lists two rows.
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 3, 'A1', 'none', 'CHK-A1')");
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 3, 'A2', 'none', 'CHK-A2')");
		JFrame w = Shell.openPage(new PaycheckListPanel(), "PaychecksIndex:Find=7days");
		JTable tbl = table(w);
		int nRow = -1;
		// The row is found by its PaycheckID in column 10, because the order of the rows is not
		// checked.
		for (int n = 0; n < tbl.getRowCount(); n++) if (Integer.valueOf(3).equals(tbl.getModel().getValueAt(n, 10))) nRow = n;
		assertTrue(nRow >= 0);
		doubleClick(tbl, nRow);
		Window editor = window("Paycheck");
		assertEquals(2, table(editor).getRowCount());
		// Output... stands beside the table, which keeps its room
		assertFalse(table(editor).getVisibleRect().isEmpty());
		assertNotNull(find(editor, javax.swing.JButton.class, b -> b.getText().equals("Output...") && b.isShowing()));

		// a document's Link opens its account page: the account's invoices and deductions
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, AgencyEarnings) VALUES ('D', 60, 'PO-60', 100)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, ParentType, ParentDBID, ParentID, TotalPrice) VALUES ('D', 21, 'INV-21', 'N', 2, 'D', 60, 900)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, Posted) VALUES ('D', 5, 'Y')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 5, 'D', 21, 100)");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, CommissionCredit, CommissionTake)"
				+ " VALUES ('D', 3, 'A1', 'none', 'D', 21, 60, 6)");
		exec("INSERT INTO PMT_PAYCHECK_DEDUCTION (DBID, PaycheckID, AccountID, RepresentativeID, Sequence, AmountPaid, Description) VALUES ('D', 3, 'A1', 'none', 0, -25, 'Freight')");
		tbl = table(editor);
		// nRow is reused for A1's row in the editor, found by the account id in column 0.
		for (int n = 0; n < tbl.getRowCount(); n++) if ("A1".equals(tbl.getValueAt(n, 0))) nRow = n;
		doubleClick(tbl, nRow);
		Window account = window("Paycheck Account");
		JTable links = table(account, "links"), deductions = table(account, "deductions");
		assertEquals("A1", find(account, JLabel.class, l -> l.isShowing() && "Account".equals(l.getName())).getText());
		assertEquals(1, links.getRowCount());
		// compareTo ignores scale, so 60 and 60.00 compare equal.
		assertEquals(0, new java.math.BigDecimal("60").compareTo((java.math.BigDecimal)links.getValueAt(0, 1)));
		assertEquals("INV-21", links.getValueAt(0, 5));
		assertEquals("Freight", deductions.getValueAt(0, 0));
		assertFalse(links.getVisibleRect().isEmpty() || deductions.getVisibleRect().isEmpty());

		// a link's Link opens the invoice's audit against its PO
		doubleClick(links, 0);
		Window audit = window("Invoice Audit");
		java.util.function.Function<String, String> label = str -> find(audit, JLabel.class, l -> l.isShowing() && str.equals(l.getName())).getText();
		assertEquals("PO-60", label.apply("PONumber"));
		assertEquals("INV-21", label.apply("InvoiceNumber"));
		// TotalPOReceived is the 100 paid on INV-21 by payment 5, and InvoiceTotalCredited is the
		// 60 commission credit of paycheck 3's link.
		assertEquals(0, new java.math.BigDecimal("100").compareTo(new java.math.BigDecimal(label.apply("TotalPOReceived"))));
		assertEquals(0, new java.math.BigDecimal("60").compareTo(new java.math.BigDecimal(label.apply("InvoiceTotalCredited"))));
		// 60 credited out of 100 received leaves money uncredited, which gives this warning.
		assertEquals("Warning: Have not credited all money received", label.apply("TotalPOCreditedNotes"));
	}

	static JTable table(Window w, String strName)
	{
		// Tables on the account page are told apart by the name of their scroll pane, and the
		// table is that pane's view.
		return (JTable)find(w, javax.swing.JScrollPane.class, s -> strName.equals(s.getName())).getViewport().getView();
	}

	@Test
	void daysToPaidPageAndItsOutput() throws Exception
	{
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell) VALUES ('D', 1, 'I-1', DATE '2026-01-01', 'N')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell) VALUES ('D', 2, 'I-2', DATE '2026-01-01', 'Y')");
		// I-1 is paid on 01/11 and I-2 on 01/21, which is 10 and 20 days after their common
		// invoice date of 01/01.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, ManufacturerID, DateReceived) VALUES ('D', 1, 'M2', DATE '2026-01-11')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, ManufacturerID, DateReceived) VALUES ('D', 2, 'M2', DATE '2026-01-21')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 1, 'D', 1)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 2, 'D', 2)");
		JFrame w = page("Days to Paid", "Days to Paid");
		SwingUtilities.invokeAndWait(() -> {
			// The first text field is the start date.
			find(w, JTextField.class, t -> true).setText("01/01/2026");
		});
		JTextField[] tf = { null };
		// The predicate always returns false, so find visits every field and the array keeps the
		// first one whose text is not the start date.
		find(w, JTextField.class, t -> {
			if (tf[0] == null && !t.getText().equals("01/01/2026")) tf[0] = t;
			return false;
		});
		SwingUtilities.invokeAndWait(() -> tf[0].setText("12/31/2026"));
		click(w, "Update");
		JTable tbl = table(w);
		assertEquals(1, tbl.getRowCount());
		assertFalse(tbl.getVisibleRect().isEmpty());
		String strRow = "";
		for (int n = 0; n < tbl.getColumnCount(); n++) strRow += tbl.getColumnName(n) + "=" + tbl.getValueAt(0, n) + " ";
		// The row must show 10 and 20 days and their average of 15.
		assertTrue(strRow.contains("=10 ") && strRow.contains("=20 ") && strRow.contains("=15 "), strRow);

		SwingUtilities.invokeAndWait(() -> find(w, JCheckBox.class, c -> c.getText().equals("Sell")).setSelected(true));
		click(w, "Update");
		assertTrue(rowText(tbl).contains("=20 "), rowText(tbl));

		File file = new File(dir, "days.xls");
		// The chooser is answered from another thread before the click, because Output... blocks
		// while its file chooser is open.
		chooseFile("Output", file);
		click(w, "Output...");
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file)))
		{
			assertEquals(2, wb.getNumberOfSheets());
		}
	}

	@Test
	void paycheckImageModelShowsTheDefaultImage() throws Exception
	{
		PaycheckImage_model images = new PaycheckImage_model();
		images.setContext(istad.chs.UserLogin.getContext());
		ingen.oasis.payments2.data.PMT_PAYCHECK p = ingen.oasis.payments2.data.PMT_PAYCHECK.getPaycheck(istad.chs.UserLogin.getContext(), "D", 1);
		// The icon comes back at the requested size, 24 pixels wide.
		assertEquals(24, images.getImage(p, 24).getIconWidth());
		assertEquals("paycheck:D:1:24", images.getImageIdentifier(p, 24));
		// A null paycheck still gives an identifier, and that identifier resolves to a file that
		// exists.
		assertTrue(images.getImageFile(images.getImageIdentifier(null, 16), true).exists());
		assertEquals(32, javax.imageio.ImageIO.read(images.getImageFile(images.getImageIdentifier(p, 32), false)).getWidth());
	}

	static String rowText(JTable tbl)
	{
		String str = "";
		// Each name=value pair ends with a space, so "=20 " matches a value of 20 but not 200.
		for (int n = 0; n < tbl.getColumnCount(); n++) str += tbl.getColumnName(n) + "=" + tbl.getValueAt(0, n) + " ";
		return str;
	}
}
