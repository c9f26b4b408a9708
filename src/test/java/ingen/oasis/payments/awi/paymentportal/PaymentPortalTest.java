/*
 * Two tests of the payment portal. The first fills the settings panel's controls, clicks Save, and
 * reads the stored global preference rows directly with setting(). The second seeds a customer
 * invoice with 200 already paid on it by a posted payment, plus two pending PayPal orders stored
 * as XML preferences. It marks one order paid and posts to the scanner's job endpoint. It then
 * checks that only the paid order became a payment and that only its preference row was removed.
 * setting and setting0 read preferences by name, from the global portal settings and from the
 * PayPal order area respectively.
 */
package ingen.oasis.payments.awi.paymentportal;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import norian.paypal.resources.PPOrder;

import org.junit.jupiter.api.Test;

/**
 * Payment portal settings, and the PayPal scanner run as a job by the API server.
 */
class PaymentPortalTest
{
	/**
	 * Returns the VarValue of the global row named strName in PAYMENT_PORTAL_SETTINGS, or null
	 * when no such row exists.
	 */
	static String setting(String strName) throws Exception
	{
		java.sql.ResultSet res = istad.chs.UserLogin.getContext().getAnyConnection().createStatement().executeQuery(
				"SELECT VarValue FROM OASIS_PREFERENCES WHERE UserID = '@@@@GLOBAL@@@@' AND Area = 'PAYMENT_PORTAL_SETTINGS' AND Name = '" + strName + "'");
		return res.next() ? res.getString(1) : null;
	}

	@Test
	void settingsSaveAndLoadWithCredentialsEncrypted() throws Exception
	{
		UserContext context = context();
		PaymentPortalSettingsListPanel page = new PaymentPortalSettingsListPanel();
		// open returns the panel's root component, which find searches for the Save button.
		JComponent cmp = page.open(context, "PaymentPortalSettings", null);
		page.getControlRegistry().setControlValue("psppClientID", "client-1");
		page.getControlRegistry().setControlValue("psppClientSecret", "s3cret");
		page.getControlRegistry().setControlValue("cpAccountID", "ACC-7");
		// doClick runs the save on the calling thread, so the rows can be read right after.
		find(cmp, AbstractButton.class, b -> "Save".equals(b.getText())).doClick();

		// The account ID is stored as entered.
		assertEquals("ACC-7", setting("cpAccountID"));
		// The secret is stored, but not as the plain text typed in.
		assertNotNull(setting("psppClientSecret"));
		assertNotEquals("s3cret", setting("psppClientSecret"));
		// The expected 11 counts every row the save writes in this area, not just the three values
		// set above.
		assertEquals(11, istad.sql.SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) FROM OASIS_PREFERENCES WHERE Area = 'PAYMENT_PORTAL_SETTINGS'"));

		// A fresh panel loading the stored rows shows the secret decrypted back to the typed
		// value.
		PaymentPortalSettingsListPanel page2 = new PaymentPortalSettingsListPanel();
		page2.open(context, "PaymentPortalSettings", null);
		assertEquals("s3cret", page2.getControlRegistry().getControlValue("psppClientSecret", ""));
		assertEquals("client-1", page2.getControlRegistry().getControlValue("psppClientID", ""));
	}

	@Test
	void scannerTurnsPaidOrdersIntoPayments() throws Exception
	{
		UserContext context = context();
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Customer One')");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber) VALUES ('D', 1, 'PO-1')");
		// Invoice 5 is customer-side (BuySell Y) and belongs to PO 1. It has one 500 sell line.
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, ParentType, ParentDBID, ParentID) VALUES ('D', 5, 'INV-5', 'Y', 2, 'D', 1)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell) VALUES ('D', 5, '1', 'PART', 500)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, Posted) VALUES ('D', 90, 'Y')");
		// A posted payment has already paid 200 of invoice 5, leaving 300, which is the AMOUNT
		// each order carries.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 90, 'D', 5, 200)");
		// Both orders have the same content, customer and invoice D:5; they differ only in order
		// ID.
		for (String strOrder : new String[] { "PP-PAID", "PP-OPEN" })
		{
			exec("INSERT INTO OASIS_PREFERENCES (UserID, Area, Name, VarValue) VALUES ('@@@@GLOBAL@@@@', 'PAYPAL_PAYMENT', ?, ?)", strOrder,
					"<PAYPAL><PAYPAL_SUBMITTED>" + strOrder + "</PAYPAL_SUBMITTED><AMOUNT>300.00</AMOUNT><CUSTOMER>C1</CUSTOMER>"
							+ "<CHECKED_INVOICES><INVOICE Clicked=\"2026-12-01 10:00:00\">D:5</INVOICE></CHECKED_INVOICES></PAYPAL>");
		}
		// Makes the PPOrder lookup report only PP-PAID as paid.
		PPOrder.setPaidForTest("PP-PAID");

		// The checks below assume the post returns only after the scan has finished.
		assertEquals(200, Api.post("/job/ingen.oasis.payments.awi.paymentportal.PayPalPaymentScanner", "", "application/json").statusCode());

		// Payments made by the scanner take the order ID as check number, so "PP-%" finds them.
		// Only one is expected.
		CHSC_PAYMENT[] payments = CHSC_PAYMENT.getMatchingPayments(context, "PP-%", null, null, null);
		assertEquals(1, payments.length);
		CHSC_PAYMENT p = payments[0];
		assertEquals("PP-PAID", p.getCheckNumber());
		// compareTo ignores scale, so 300 matches 300.00.
		assertEquals(0, new BigDecimal("300").compareTo(p.getCheckAmount()));
		assertEquals("C1", p.get("DistributorID"));
		assertEquals(0, new BigDecimal("300").compareTo(p.getLine(0).getAmountPaid()));
		// The paid order's row is removed; the open one stays for a later scan.
		assertNull(setting0("PP-PAID"));
		assertNotNull(setting0("PP-OPEN"));
	}

	/**
	 * Like setting, but reads the PAYPAL_PAYMENT area for any user.
	 */
	static String setting0(String strName) throws Exception
	{
		java.sql.ResultSet res = istad.chs.UserLogin.getContext().getAnyConnection().createStatement().executeQuery(
				"SELECT VarValue FROM OASIS_PREFERENCES WHERE Area = 'PAYPAL_PAYMENT' AND Name = '" + strName + "'");
		return res.next() ? res.getString(1) : null;
	}
}
