/*
 * Drives the payments Swing pages end to end against a test database. setUp adds one manufacturer
 * and four payments aged 0, 1, 5 and 20 days, two of them posted, and then builds a Shell. Each
 * test opens a page either through the Shell's first menu or directly with Shell.openPage. It
 * clicks the page's buttons on the event thread and checks the table's row count, the visible
 * search status label and chosen cells. The payment type and image models are checked with no
 * window at all.
 */
package ingen.oasis.payments.awi;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.Shell;
import ingen.oasis.payments2.Boot;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The payments pages opened from the Shell's page menu.
 */
class PagesTest
{
	/**
	 * Built fresh for every test after the rows are seeded, so the menu that page() opens belongs
	 * to this Shell.
	 */
	Shell shell;

	@BeforeEach
	void setUp() throws Exception
	{
		context();
		// Only M2 gets a manufacturer row, with display ID ACME, and the lowercase "acme" search
		// later finds payments 2 and 3 through it.
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M2', 'ACME')");
		// Ages and posted flags fix the expected counts: Today gives 1, 2 days gives 2, 7 days
		// gives 3 and 30 days gives 4. Payments 2 and 4 are posted and 1 and 3 are not.
		payment(1, "1001", "M1", daysAgo(0), "TESTER", null);
		payment(2, "1002", "M2", daysAgo(1), "OTHER", "Y");
		payment(3, "2001", "M2", daysAgo(5), "TESTER", null);
		payment(4, "1003", "M1", daysAgo(20), "TESTER", "Y");
		shell = new Shell(new Boot());
	}

	/**
	 * Writes one payment under DBID 'D' and uses the same date as both its create date and its
	 * update date. A null strPosted leaves the payment among the unposted ones.
	 */
	static void payment(int nID, String strCheck, String strMFG, java.util.Date date, String strUser, String strPosted) throws Exception
	{
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, Posted) VALUES ('D', ?, ?, ?, ?, ?, ?, ?)",
				nID, strCheck, strMFG, date, strUser, date, strPosted);
	}

	/** Opens the page from the Shell's page menu and gives its window. */
	JFrame page(String strMenu, String strTitle) throws Exception
	{
		// Searches only the first menu of the Shell frame's menu bar, matching the item text
		// exactly.
		JMenuItem item = find(shell.getFrame().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, m -> m.getText().equals(strMenu));
		// invokeAndWait returns only after the click has run on the event thread, so the page
		// window exists when window(strTitle) looks it up.
		SwingUtilities.invokeAndWait(item::doClick);
		return (JFrame)window(strTitle);
	}

	static int rows(Window w)
	{
		// Counts the rows of the model, not the view, of the first JTable that find returns in the
		// window.
		return find(w, JTable.class, t -> true).getModel().getRowCount();
	}

	static String status(Window w)
	{
		// The isShowing check skips any label with the same "Search: " prefix that is not on
		// screen.
		return find(w, JLabel.class, l -> l.getText().startsWith("Search: ") && l.isShowing()).getText();
	}

	@Test
	void paymentsListSearches() throws Exception
	{
		JFrame w = page("Payments list", "Payments");
		click(w, "Today");
		assertEquals(1, rows(w));
		assertEquals("Search: \"Showing today's payments\"", status(w));
		click(w, "2 days");
		assertEquals(2, rows(w));
		click(w, "7 days");
		assertEquals(3, rows(w));
		// The N days field is found by its component name, and 30 days reaches back to payment 4
		// at 20 days old.
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, t -> t.getName() != null && t.getName().equals("NDays")).setText("30"));
		click(w, "Last N days");
		assertEquals(4, rows(w));
		click(w, "Unposted");
		assertEquals(2, rows(w));
		assertEquals("Search: \"Showing Unposted payments\"", status(w));
		click(w, "Posted");
		assertEquals(2, rows(w));
		assertEquals("Search: \"Showing Posted payments\"", status(w));
		// Column 2 of the model holds the check number, and of the posted payments 2 and 4, check
		// 1002 comes first.
		assertEquals("1002", find(w, JTable.class, t -> true).getModel().getValueAt(0, 2));

		// one search after another on the same page, first by manufacturer alone
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, t -> "ManufacturerID".equals(t.getName())).setText("acme"));
		click(w, "Go");
		assertEquals(2, rows(w));
		assertEquals("Search: \"Showing search results\"", status(w));
		// The manufacturer text from the previous search stays in its field, so check 100* narrows
		// the two ACME payments down to 1002 alone.
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, t -> "CheckNumber".equals(t.getName())).setText("100*"));
		click(w, "Go");
		assertEquals(1, rows(w));
		assertEquals("1002", find(w, JTable.class, t -> true).getModel().getValueAt(0, 2));
	}

	@Test
	void findInTheUriAndTheFindDialogFillTheTable() throws Exception
	{
		// The Find=7 days part of the page URI runs that search as the page opens, so three rows
		// show before any click.
		JFrame w = Shell.openPage(new PaymentsListPanel(), "PaymentsIndex:Find=7 days");
		assertEquals(3, rows(w));
		assertEquals("Search: \"7 day's payments\"", status(w));

		// The dialog handler is set up before the Find... click opens the dialog. Any failure
		// inside it is kept in the returned array and raised by assertDriven.
		Throwable[] failure = drive("Find Payments", dlg -> {
			SwingUtilities.invokeAndWait(() -> find(dlg, JTextField.class, t -> "CheckNumber".equals(t.getName())).setText("2*"));
			click(dlg, "OK");
		});
		click(w, "Find...");
		assertDriven(failure);
		assertEquals(1, rows(w));
		assertEquals("2001", find(w, JTable.class, t -> true).getModel().getValueAt(0, 2));

		// the page's own find panel
		SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, t -> "CheckNumber".equals(t.getName()) && t.getParent() != null
				&& find(w, JTextField.class, u -> "CheckNumber".equals(u.getName())) != t).setText("100*"));
		// The panel's 100* matches checks 1001, 1002 and 1003, hence three rows.
		click(w, "Find");
		assertEquals(3, rows(w));
	}

	@Test
	void aListedPaymentOpensItsEditorSourcePage() throws Exception
	{
		// Payment 3 is given an amount and BuySell 'V' so the editor has values to show, and the
		// amount appears there as 125.50.
		exec("UPDATE CHSC_PAYMENT SET CheckAmount = 125.50, BuySell = 'V' WHERE PaymentID = 3");
		JFrame w = page("Payments list", "Payments");
		click(w, "7 days");
		JTable tbl = find(w, JTable.class, t -> true);
		int nRow = -1;
		// Finds the row by its check number instead of relying on the table's row order.
		for (int n = 0; n < tbl.getRowCount(); n++) if ("2001".equals(tbl.getValueAt(n, 2))) nRow = n;
		// Double-clicking the row opens a separate window titled Payment, which is found by that
		// title.
		doubleClick(tbl, nRow);
		Window editor = window("Payment");
		assertNotNull(editor);
		assertEquals("2001", find(editor, JLabel.class, l -> "CheckNumber".equals(l.getName())).getText());
		assertEquals("125.50", find(editor, JLabel.class, l -> "CheckAmount".equals(l.getName())).getText());
	}

	@Test
	void paymentTypeAndImageModels() throws Exception
	{
		exec("INSERT INTO CHSC_PAYMENT_TYPE (PaymentType) VALUES ('ACH')");
		exec("INSERT INTO CHSC_PAYMENT_TYPE (PaymentType) VALUES ('Check')");
		// Two inserted types yield three items with Check at index 2, so one more item comes
		// before the inserted ones.
		PaymentType_model types = new PaymentType_model();
		ingen.oasis.core.awi.IControlData cd = new ingen.oasis.payments.awi.editor.PaymentEditorSource();
		cd.setContext(istad.chs.UserLogin.getContext());
		// The model reads its items only after binding to an editor source that already holds the
		// user context.
		types.bind(cd, 0);
		assertEquals(3, types.getItemCount());
		assertEquals("Check", types.getNativeValue(2));
		// Values are a semicolon-joined list and read back exactly as set.
		types.setValues("ACH;Check");
		assertEquals("ACH;Check", types.getValues());

		// A blank 64x64 PNG stored as payment 1's attachment gives the image model a picture to
		// scale.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		exec("INSERT INTO CHSC_PAYMENT_ATTACHMENTS (DBID, PaymentID, AttachmentID, FileName, Attachment) VALUES ('D', 1, 1, 'Photo.png', ?)", out.toByteArray());
		PaymentsImage_model images = new PaymentsImage_model();
		images.setContext(istad.chs.UserLogin.getContext());
		istad.chs.payments.CHSC_PAYMENT p1 = istad.chs.payments.CHSC_PAYMENT.getPayment(istad.chs.UserLogin.getContext(), "D", 1);
		// The icon is scaled to the asked size, so 64 pixels become 32.
		javax.swing.Icon icon = images.getImage(p1, 32);
		assertEquals(32, icon.getIconWidth());
		// The file named by the identifier for size 48 holds an image 48 pixels wide.
		java.io.File file = images.getImageFile(images.getImageIdentifier(p1, 48), false);
		assertEquals(48, javax.imageio.ImageIO.read(file).getWidth());
	}
}
