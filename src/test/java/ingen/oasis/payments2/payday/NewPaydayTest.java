/*
 * Tests New Payday run from the Shell's taskbar over one commission order and one resell order
 * split between accounts A1 and A2. data inserts the orders, invoices, lines and posted payments.
 * runPayday drives the Create New Payday dialog and waits for the window it should end on. The
 * resulting unposted paycheck is then read back per account and invoice through link. The tests
 * cover crediting and taking by the account percentages, a second run over the same payments, the
 * margin cap preference, an empty timeframe, processing all invoices, and a monthly backfill that
 * stops when a payout fails.
 */
package ingen.oasis.payments2.payday;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.Shell;
import ingen.oasis.payments2.Boot;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * New Payday from the Shell, on orders split between accounts A1 and A2.
 */
class NewPaydayTest
{
	/**
	 * Created fresh for each test in setUp.
	 */
	UserContext context;
	Shell shell;

	/**
	 * A commission order (PO 1, split A1 60% / A2 40%) with vendor invoice 1 (estimated commission
	 * 30, overage 10), and a resell order (PO 2, all A1) with sell invoice 2 (material cost 600,
	 * sell 950, freight 20/30, tax 50); posted payments received in November 2026 pay 200 and
	 * 1000 on them. A1 takes 40% of commission, 50% of overage and 30% of margin; A2 has no
	 * account row, so it takes everything.
	 */
	public static void data(Date dateReceived) throws Exception
	{
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName) VALUES ('M1', 'ACME', 'Acme Corp')");
		exec("INSERT INTO CHSC_ACCOUNT (AccountID, Description, PercentOfCommission, PercentOfOverage, PercentOfMargin) VALUES ('A1', 'North', 40, 50, 30)");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, TotalEarnings) VALUES ('D', 1, 'PO-1', 40)");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, TotalEarnings) VALUES ('D', 2, 'PO-2', 350)");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 1, 'A1', 60)");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 1, 'A2', 40)");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 2, 'A1', 100)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, ManufacturerID, RelatedOrder, ParentType, ParentDBID, ParentID) VALUES ('D', 1, 'INV-1', ?, 'M1', 'PO-1', 2, 'D', 1)", dateReceived);
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, ManufacturerID, RelatedOrder, ParentType, ParentDBID, ParentID) VALUES ('D', 2, 'INV-2', ?, 'Y', 'M1', 'PO-2', 2, 'D', 2)", dateReceived);
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Commission, Overage) VALUES ('D', 1, '1', 'PART', 30, 10)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Cost, Sell) VALUES ('D', 2, '1', 'PART', 600, 950)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Cost, Sell) VALUES ('D', 2, '2', 'FREIGHT', 20, 30)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell) VALUES ('D', 2, '3', 'TAX', 50)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, Posted, DateReceived) VALUES ('D', 1, 'Y', ?)", dateReceived);
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 1, 200)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 2, 1000)");
	}

	@BeforeEach
	void setUp() throws Exception
	{
		context = context();
		// Printing during payday goes to the system temporary directory.
		System.setProperty("oasis.print.dir", System.getProperty("java.io.tmpdir"));
		shell = new Shell(new Boot());
	}

	/**
	 * Runs New Payday from the Shell with the choice and timeframe given, and waits for the
	 * window it ends with.
	 */
	Window runPayday(boolean bAllInvoices, String strFrom, String strTo, String strEndWindow) throws Exception
	{
		AbstractButton cmd = find(shell.getTaskbar(), AbstractButton.class, b -> b.getText().equals("New Payday"));
		// invokeLater lets this thread return at once and wait for the dialog that the click
		// opens.
		SwingUtilities.invokeLater(cmd::doClick);
		waitFor(() -> window("Create New Payday") != null);
		Window dlg = window("Create New Payday");
		SwingUtilities.invokeAndWait(() -> {
			if (bAllInvoices) find(dlg, JRadioButton.class, r -> r.getText().equals("Process all Invoices")).doClick();
			// The first text field found is taken as the From field.
			find(dlg, JTextField.class, t -> true).setText(strFrom);
			JTextField[] tfTo = { null };
			// The predicate always returns false and only records the first field whose text
			// differs from strFrom, which is taken as the To field. A To field that already shows
			// strFrom would therefore never be picked.
			find(dlg, JTextField.class, t -> {
				if (tfTo[0] == null && !t.getText().equals(strFrom)) tfTo[0] = t;
				return false;
			});
			tfTo[0].setText(strTo);
		});
		click(dlg, "Process");
		// Both conditions are required, so the result window is only returned once the dialog has
		// closed.
		waitFor(() -> window(strEndWindow) != null && !dlg.isVisible());
		return window(strEndWindow);
	}

	static PMT_PAYCHECKLINK link(PMT_PAYCHECK p, UserContext context, String strAccount, int nInvoiceID) throws Exception
	{
		// Both false arguments are passed to the paycheck as given. The invoice DBID is always
		// "D", matching the test data.
		return p.getDocument(context, strAccount, false).getLink("D", nInvoiceID, false);
	}

	@Test
	void postedPaymentsInTimeframeCreditAndTakeByTheRules() throws Exception
	{
		// Date(126, 10, 15) is 15 November 2026: the year counts from 1900 and the month from 0.
		// That puts the payments inside the "2026/11" timeframe.
		data(new Date(126, 10, 15));
		// PO 2's split for A1 drops to 50%, which halves its margin and sales credit below.
		exec("UPDATE CHSC_POSPLIT SET PercentOfCommission = 50 WHERE POID = 2");
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");

		PMT_PAYCHECK[] all = PMT_PAYCHECK.getUnposted(context);
		assertEquals(1, all.length);
		PMT_PAYCHECK p = all[0];
		assertEquals(2, p.getDocuments(context).size());
		// vendor invoice: 200 received splits 150 commission / 50 overage, then 60% to A1
		PMT_PAYCHECKLINK l = link(p, context, "A1", 1);
		assertEquals(new BigDecimal("90.00"), l.getCommissionCredit());
		assertEquals(new BigDecimal("30.00"), l.getOverageCredit());
		assertEquals(new BigDecimal("36.00"), l.getCommissionTake());
		assertEquals(new BigDecimal("15.00"), l.getOverageTake());
		// A2 has no account row: it takes all of its 40%
		assertEquals(new BigDecimal("60.00"), link(p, context, "A2", 1).getCommissionTake());
		// sell invoice: 1000 - tax 50 - freight sell 30 - cost 600 = 320, under the 350 margin;
		// A1's split of it is 50%
		PMT_PAYCHECKLINK s = link(p, context, "A1", 2);
		assertEquals(new BigDecimal("160.00"), s.getMarginCredit());
		assertEquals(new BigDecimal("48.00"), s.getMarginTake());
		assertEquals(new BigDecimal("475.00"), s.getSalesCredit());
		assertNull(p.getDocument(context, "A2", false).getLink("D", 2, false));

		// a second payday over the same payments credits only what the first did not
		closeWindows();
		// The earlier link rows are kept here, so this run has nothing left to credit.
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");
		PMT_PAYCHECK p2 = PMT_PAYCHECK.getUnposted(context)[0];
		// A second, separate paycheck is created, and all of its credits are zero.
		assertNotEquals(p.getPaycheckID(), p2.getPaycheckID());
		assertEquals(0, BigDecimal.ZERO.compareTo(link(p2, context, "A1", 1).getCommissionCredit()));
		assertEquals(0, BigDecimal.ZERO.compareTo(link(p2, context, "A1", 1).getOverageCredit()));
		assertEquals(0, BigDecimal.ZERO.compareTo(link(p2, context, "A1", 2).getMarginCredit()));
		assertEquals(0, BigDecimal.ZERO.compareTo(link(p2, context, "A1", 2).getSalesCredit()));
	}

	@Test
	void vendorCreditsKeepWhatWasReceived() throws Exception
	{
		data(new Date(126, 10, 15));
		// PO 1 mixes a lot with a part of its own line: A1's commission and overage (90 and 30)
		// and takes (36 and 15) are re-split 2:1 by the PO's ratios, keeping their sums
		exec("UPDATE CHSC_PO SET TotalCommission = 20, TotalOverageSplit = 10, TotalMarkup = 10 WHERE POID = 1");
		exec("INSERT INTO CHSC_POLINE VALUES ('D', 1, 'L1')");
		exec("UPDATE CHSC_INVOICELINE SET ParentLineUID = 'L1' WHERE InvoiceID = 1");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType) VALUES ('D', 1, '2', 'LOT')");
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");
		PMT_PAYCHECKLINK l = link(PMT_PAYCHECK.getUnposted(context)[0], context, "A1", 1);
		assertEquals(0, new BigDecimal("80").compareTo(l.getCommissionCredit()));
		assertEquals(0, new BigDecimal("40").compareTo(l.getOverageCredit()));
		assertEquals(0, new BigDecimal("34").compareTo(l.getCommissionTake()));
		assertEquals(0, new BigDecimal("17").compareTo(l.getOverageTake()));

		// equal estimates and an odd cent: the credits still add up to the 200.01 received
		exec("DELETE FROM CHSC_INVOICELINE WHERE LineType = 'LOT'");
		// Commission and overage are both 30, so 200.01 splits into two halves of 100.005.
		// Rounding must still leave the credits summing to 200.01.
		exec("UPDATE CHSC_INVOICELINE SET Overage = 30 WHERE InvoiceID = 1");
		exec("UPDATE CHSC_PAYMENTLINK SET AmountPaid = 200.01 WHERE InvoiceID = 1");
		// Clearing the earlier links lets this run credit the whole payment again.
		exec("DELETE FROM PMT_PAYCHECKLINK");
		closeWindows();
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");
		PMT_PAYCHECK p = PMT_PAYCHECK.getUnposted(context)[0];
		BigDecimal bdSum = BigDecimal.ZERO;
		for (String strAccount : new String[] { "A1", "A2" })
			bdSum = bdSum.add(link(p, context, strAccount, 1).getCommissionCredit()).add(link(p, context, strAccount, 1).getOverageCredit());
		assertEquals(0, new BigDecimal("200.01").compareTo(bdSum));
	}

	@Test
	void marginCapFollowsThePreference() throws Exception
	{
		data(new Date(126, 10, 15));
		// 1100 - 50 tax - 30 freight - 600 cost = 420, which is above PO 2's 350 earnings, so by
		// default A1's 100% margin credit is capped at 350.
		exec("UPDATE CHSC_PAYMENTLINK SET AmountPaid = 1100 WHERE InvoiceID = 2");
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");
		assertEquals(new BigDecimal("350.00"), link(PMT_PAYCHECK.getUnposted(context)[0], context, "A1", 2).getMarginCredit());

		exec("DELETE FROM PMT_PAYCHECKLINK");
		// With the global PAYCHECK_CAP_EARNINGS preference set to N, the full 420 is credited.
		exec("INSERT INTO OASIS_PREFERENCES (UserID, Area, Name, VarValue) VALUES ('@@@@GLOBAL@@@@', 'CHSC_PREFERENCES', 'PAYCHECK_CAP_EARNINGS', 'N')");
		closeWindows();
		runPayday(false, "2026/11", "2026/11", "Paycheck Editor");
		PMT_PAYCHECK[] all = PMT_PAYCHECK.getUnposted(context);
		assertEquals(new BigDecimal("420.00"), link(all[0], context, "A1", 2).getMarginCredit());
	}

	@Test
	void nothingToPay() throws Exception
	{
		data(new Date(126, 10, 15));
		// No payment falls in January 2020, so the run ends on "Nothing to do!" and no paycheck is
		// left.
		runPayday(false, "2020/01", "2020/01", "Nothing to do!");
		assertEquals(0, PMT_PAYCHECK.getUnposted(context).length);
	}

	@Test
	void allInvoicesByInvoiceDate() throws Exception
	{
		data(new Date(126, 10, 15));
		// With the payments unposted, nothing counts as received.
		exec("UPDATE CHSC_PAYMENT SET Posted = NULL");
		runPayday(true, "2026/11", "2026/11", "Paycheck Editor");
		PMT_PAYCHECK p = PMT_PAYCHECK.getUnposted(context)[0];
		// nothing is received on unposted payments, but every invoice of the month is linked
		assertNotNull(link(p, context, "A2", 1));
		assertEquals(0, BigDecimal.ZERO.compareTo(link(p, context, "A1", 1).getCommissionCredit()));
		// A1 holds all of PO 2 here, so it gets the invoice's full 950 material sell.
		assertEquals(0, new BigDecimal("950").compareTo(link(p, context, "A1", 2).getMaterialSell()));
	}

	@Test
	void backfillMakesOnePostedPaycheckPerMonthAndStopsAtAMonthThatFails() throws Exception
	{
		Calendar cal = Calendar.getInstance();
		// The data is dated two months back and a second posted payment of 100 one month back, so
		// the backfill has two months to process.
		cal.add(Calendar.MONTH, -2);
		data(cal.getTime());
		cal.add(Calendar.MONTH, 1);
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, Posted, DateReceived) VALUES ('D', 2, 'Y', ?)", cal.getTime());
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 1, 100)");

		// A1 has no overage percent yet, so the first month's payout fails: its partial paycheck
		// is neither posted nor saved
		exec("UPDATE CHSC_ACCOUNT SET PercentOfOverage = NULL");
		runBackfill();
		assertNotNull(window("Error creating paychecks"));
		// After the failed month, no paycheck is found for the months queried.
		assertEquals(0, PMT_PAYCHECK.getForMonths(context, 1, false).length);

		closeWindows();
		exec("UPDATE CHSC_ACCOUNT SET PercentOfOverage = 50");
		runBackfill();
		PMT_PAYCHECK[] all = PMT_PAYCHECK.getForMonths(context, 1, false);
		// Once the percent is restored, there is one posted paycheck per month and none is left
		// unposted.
		assertEquals(2, all.length);
		assertEquals("Y", all[0].getPosted());
		assertEquals("Y", all[1].getPosted());
		assertEquals(0, PMT_PAYCHECK.getUnposted(context).length);
	}

	private void runBackfill() throws Exception
	{
		// The dialog's defaults are left untouched; only Process is clicked.
		AbstractButton cmd = find(shell.getTaskbar(), AbstractButton.class, b -> b.getText().equals("New Payday"));
		SwingUtilities.invokeLater(cmd::doClick);
		waitFor(() -> window("Create New Payday") != null);
		Window dlg = window("Create New Payday");
		click(dlg, "Process");
		waitFor(() -> !dlg.isVisible());
	}
}
