/*
 * Tests the paycheck creation job through its API handler. NewPaycheck starts a thread and returns
 * its ThreadID, UpdateForProcess reports the calling user's job, and Cancel stops it. data writes
 * one commission order and one resell order, with their invoices, payments and account
 * adjustments. run starts a job and polls until it has left Not Started and Running; create runs
 * November and loads the paycheck it wrote. The tests check the credits, takes and deductions, a
 * second run over the same month, cancelling across users, a resplit mixed invoice, and the
 * answers for open timeframes and bad api values.
 */
package ingen.oasis.paychecks.awi.dialogs.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.sql.SQL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * CreateNewPaycheck through the API server: the creation thread, its progress and its result.
 */
public class CreateNewPaycheckTest
{
	static final String HANDLER = "ingen.oasis.paychecks.awi.dialogs.api.CreateNewPaycheck";
	public static final String NOVEMBER = "{\"startDate\": \"11/01/2026\", \"endDate\": \"11/30/2026\"}";
	/**
	 * "From" and "To" stand as the open bounds; with all three open, the job refuses to create
	 * anything.
	 */
	static final String OPEN = "{\"startDate\": \"From\", \"endDate\": \"To\"}";

	/**
	 * A commission order PO-1 (split A1 60% / A2 40%, agency sales 80%) with vendor invoice INV-1
	 * (commission 150, overage 50, sell 500), paid 150 by a commission payment of 11/15/2026; a
	 * resell order PO-2 (all A1) with sell invoice INV-2 of buy/sell company BS1 (5% overhead on
	 * what is paid; cost 600, sell 950, freight 20/30, tax 50), paid 1000 by a resell payment of
	 * 11/20/2026. A1 takes 40% of commission, 50% of overage and 30% of margin; A2 has no account
	 * row, so it takes all. Account adjustments: A1 25 and A3 -40 in November, A1 99 in October.
	 */
	public static void data() throws Exception
	{
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName) VALUES ('M1', 'ACME', 'Acme Corp')");
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Customer One')");
		exec("INSERT INTO CHSC_ACCOUNT (AccountID, Description, PercentOfCommission, PercentOfOverage, PercentOfMargin) VALUES ('A1', 'North', 40, 50, 30)");
		exec("INSERT INTO CHSC_BUYSELL_COMPANY (BSID, ResellOverhead) VALUES ('BS1', 5)");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, DistributorID, POType, TotalEarnings, AgencyEarnings, AgencySalesPercentage, Project)"
				+ " VALUES ('D', 1, 'PO-1', 'C1', 0, 200, 200, 80, 'Tower')");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, DistributorID, POType, TotalEarnings, AgencyEarnings, AgencySalesPercentage, Project)"
				+ " VALUES ('D', 2, 'PO-2', 'C1', 2, 350, 350, 100, 'Mall')");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 1, 'A1', 60)");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 1, 'A2', 40)");
		exec("INSERT INTO CHSC_POSPLIT VALUES ('D', 2, 'A1', 100)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, ManufacturerID, RelatedOrder, ParentType, ParentDBID, ParentID)"
				+ " VALUES ('D', 1, 'INV-1', TIMESTAMP '2026-11-01 00:00:00', 'N', 'M1', 'PO-1', 2, 'D', 1)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, BSID, ManufacturerID, DistributorID, RelatedOrder, ParentType, ParentDBID, ParentID)"
				+ " VALUES ('D', 2, 'INV-2', TIMESTAMP '2026-11-01 00:00:00', 'Y', 'BS1', 'M1', 'C1', 'PO-2', 2, 'D', 2)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell, Commission, Overage) VALUES ('D', 1, '1', 'PART', 500, 150, 50)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Cost, Sell) VALUES ('D', 2, '1', 'PART', 600, 950)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Cost, Sell) VALUES ('D', 2, '2', 'FREIGHT', 20, 30)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell) VALUES ('D', 2, '3', 'TAX', 50)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, Posted, ManufacturerID, DateReceived) VALUES ('D', 1, 'N', 'Y', 'M1', TIMESTAMP '2026-11-15 00:00:00')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, Posted, DistributorID, DateReceived) VALUES ('D', 2, 'Y', 'Y', 'C1', TIMESTAMP '2026-11-20 00:00:00')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 1, 150)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 2, 1000)");
		exec("INSERT INTO CHSC_ACCOUNTADJUSTMENT VALUES ('A1', 1, TIMESTAMP '2026-11-10 00:00:00', 25, 'Phone', 'PO-1', 'INV-1')");
		exec("INSERT INTO CHSC_ACCOUNTADJUSTMENT VALUES ('A3', 1, TIMESTAMP '2026-11-12 00:00:00', -40, 'Bonus', NULL, NULL)");
		exec("INSERT INTO CHSC_ACCOUNTADJUSTMENT VALUES ('A1', 2, TIMESTAMP '2026-10-01 00:00:00', 99, 'Old', NULL, NULL)");
	}

	public static String request(String strCommission, String strResell, String strAdjustment)
	{
		// The three timeframes select commission payments by date received, resell payments by
		// date received, and adjustments by their date.
		return "{\"data\": {\"commissionePaymentReceived\": " + strCommission + ", \"resellPaymentReceived\": " + strResell
				+ ", \"adjustmentDate\": " + strAdjustment + "}}";
	}

	/**
	 * Starts NewPaycheck and polls UpdateForProcess until the thread has ended; gives its last
	 * status object.
	 */
	public static JSONObject run(String strRequest) throws Exception
	{
		JSONObject j = Api.call(HANDLER, "api=NewPaycheck", strRequest);
		String strThreadID = j.getString("ThreadID");
		// Every job's ThreadID begins with "NewPaycheck:".
		assertTrue(strThreadID.startsWith("NewPaycheck:"));
		long lEnd = System.currentTimeMillis() + 20000;
		while (true)
		{
			j = Api.call(HANDLER, "api=UpdateForProcess", "");
			// Each poll must report the same job that was started, and the loop gives up after 20
			// seconds.
			assertEquals(strThreadID, j.getString("ThreadID"));
			String strStatus = j.getString("Status");
			if (!strStatus.equals("Not Started") && !strStatus.equals("Running")) return j;
			if (System.currentTimeMillis() > lEnd) throw new AssertionError("still " + strStatus);
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the creation for November and gives the paycheck it wrote.
	 */
	public static PMT_PAYCHECK create(UserContext context) throws Exception
	{
		JSONObject j = run(request(NOVEMBER, NOVEMBER, NOVEMBER));
		assertEquals("Complete", j.getString("Status"), j.optString("Message"));
		// The PaycheckURI begins with "?PageID=", which is stripped before the rest is resolved to
		// the saved paycheck.
		String strURI = j.getJSONObject("PaycheckData").getString("PaycheckURI").substring("?PageID=".length());
		return (PMT_PAYCHECK)new URIToObject(strURI).getFirstTransactionDBO(context);
	}

	static void money(String str, BigDecimal bd)
	{
		assertNotNull(bd, str);
		// compareTo ignores scale, so "27" matches 27.00, and the message shows both values.
		assertEquals(0, new BigDecimal(str).compareTo(bd), str + " <> " + bd);
	}

	static int count(UserContext context, String strTable) throws Exception
	{
		return SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) FROM " + strTable);
	}

	@Test
	void newPaycheckCreditsTakesDeductsAndWritesThePaycheck() throws Exception
	{
		UserContext context = context();
		data();
		exec("UPDATE CHSC_POSPLIT SET PercentOfCommission = 50 WHERE POID = 2");
		PMT_PAYCHECK p = create(context);
		assertEquals("11/01/2026:11/30/2026", p.getCommissionsTimeframe());
		assertEquals("A", p.getCheckType());
		// Three documents: A1 and A2 from PO-1's split, and A3 from its adjustment alone.
		assertEquals(3, count(context, "PMT_PAYCHECK_DOCUMENT"));
		// Three links: A1 and A2 on INV-1, and A1 alone on INV-2.
		assertEquals(3, count(context, "PMT_PAYCHECKLINK"));
		// Two deductions: A1's 25 and A3's -40; A1's October adjustment lies outside the
		// timeframe.
		assertEquals(2, count(context, "PMT_PAYCHECK_DEDUCTION"));

		// vendor invoice: 150 received splits 112.50 commission / 37.50 overage, 60% of it to A1
		PMT_PAYCHECK_DOCUMENT a1 = p.getDocument(context, "A1", false);
		// A new document gets a temporary check number made of the paycheck id and the account.
		assertEquals("NEW: " + p.getPaycheckID() + " - A1", a1.getCheckNumber());
		PMT_PAYCHECKLINK l = a1.getLink("D", 1, false);
		money("60", l.getOrderSplit());
		// 112.50 × 60% = 67.50 and 37.50 × 60% = 22.50.
		money("67.50", l.getCommissionCredit());
		money("22.50", l.getOverageCredit());
		// A1 takes 40% of 67.50 = 27.00 commission and 50% of 22.50 = 11.25 overage.
		money("27.00", l.getCommissionTake());
		money("11.25", l.getOverageTake());
		// 150 commission + 50 overage = 200 on the invoice, less the 150 received, leaves 50.
		money("50", l.getReceivable());
		l = p.getDocument(context, "A2", false).getLink("D", 1, false);
		// A2 has no account row, so it takes all of its 40% split: 45.00 commission and 15.00
		// overage.
		money("45.00", l.getCommissionTake());
		money("15.00", l.getOverageTake());
		// sell invoice: 1000 - tax 50 - freight sell 30 - cost 600 - overhead 5% of 920 paid on material = 274;
		// A1's split of it is 50%
		l = a1.getLink("D", 2, false);
		money("475.00", l.getSalesCredit());
		// 50% of 274 = 137.00 and 50% of 950 = 475.00, and A1 takes 30% of 137 = 41.10.
		money("137.00", l.getMarginCredit());
		money("41.10", l.getMarginTake());
		money("-50", l.getReceivable());
		// A2 has no split on PO-2, so it gets no link to INV-2.
		assertNull(p.getDocument(context, "A2", false).getLink("D", 2, false));

		// November adjustments become deductions of the negated amount; October's is left out
		assertEquals(1, a1.getDeductions().size());
		PMT_PAYCHECK_DEDUCTION d = a1.getDeductions().get(0);
		money("-25.00", d.getAmountPaid());
		assertEquals("Phone", d.getDescription());
		assertEquals("PO-1", d.getPONumber());
		assertEquals(1, d.getAdjustmentSequenceID());
		PMT_PAYCHECK_DOCUMENT a3 = p.getDocument(context, "A3", false);
		assertTrue(a3.getLinks().isEmpty());
		// A3's -40 adjustment becomes a deduction of 40 on a document that has no links.
		money("40.00", a3.getTotalDeductions());

		// a second run over the same month credits only what the first did not, and deducts nothing again
		PMT_PAYCHECK p2 = create(context);
		assertNotEquals(p.getPaycheckID(), p2.getPaycheckID());
		// The second paycheck still links A1 to both invoices, but with zero credit, since the
		// first run credited everything already paid.
		money("0", p2.getDocument(context, "A1", false).getLink("D", 1, false).getCommissionCredit());
		money("0", p2.getDocument(context, "A1", false).getLink("D", 2, false).getMarginCredit());
		money("0", p2.getDocument(context, "A1", false).getLink("D", 2, false).getSalesCredit());
		assertTrue(p2.getDocument(context, "A1", false).getDeductions().isEmpty());
		// A3's adjustment was already deducted, so A3 gets no document at all.
		assertNull(p2.getDocument(context, "A3", false));
	}

	@Test
	void cancelStopsARunningCreationWithoutSaving() throws Exception
	{
		UserContext context = context();
		data();
		// 2,000 more invoices paid in November keep the run going until Cancel comes
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, ManufacturerID, RelatedOrder, ParentType, ParentDBID, ParentID)"
				+ " SELECT 'D', X + 10, 'INV-' || X, TIMESTAMP '2026-11-01 00:00:00', 'N', 'M1', 'PO-1', 2, 'D', 1 FROM SYSTEM_RANGE(1, 2000)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell, Commission, Overage) SELECT 'D', X + 10, '1', 'PART', 500, 150, 50 FROM SYSTEM_RANGE(1, 2000)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) SELECT 'D', 1, 'D', X + 10, 150 FROM SYSTEM_RANGE(1, 2000)");
		// another user's job: each user polls and cancels their own
		System.setProperty("oasis.user", "OTHER");
		// With all timeframes open, OTHER's job completes at once without creating a paycheck.
		String strOther = run(request(OPEN, OPEN, OPEN)).getString("ThreadID");
		System.setProperty("oasis.user", "TESTER");
		String strThreadID = Api.call(HANDLER, "api=NewPaycheck", request(NOVEMBER, NOVEMBER, NOVEMBER)).getString("ThreadID");
		// Cancel is sent only once TESTER's job is running, so it stops a job in progress.
		waitFor(() -> "Running".equals(NewPaycheckHandler.getInstance().getStatus(strThreadID)));
		PrintStream err = System.err;
		ByteArrayOutputStream baErr = new ByteArrayOutputStream();
		// Standard error is captured so the test can show that the cancelled thread printed
		// nothing there.
		System.setErr(new PrintStream(baErr));
		try
		{
			assertEquals("Cancelled", Api.call(HANDLER, "api=Cancel", "").getString("Status"));
			System.setProperty("oasis.user", "OTHER");
			JSONObject j = Api.call(HANDLER, "api=UpdateForProcess", "");
			assertEquals(strOther, j.getString("ThreadID"));
			// Cancel reached only TESTER's job; OTHER's poll still shows its own completed job.
			assertEquals("Complete", j.getString("Status"));
			// a job started after the Cancel revives nothing
			Api.call(HANDLER, "api=NewPaycheck", request(OPEN, OPEN, OPEN));
			// waitAllDone waits for every job, so the count checks below see their final state.
			NewPaycheckHandler.getInstance().waitAllDone();
		}
		finally
		{
			System.setErr(err);
			System.setProperty("oasis.user", "TESTER");
		}
		assertEquals("", baErr.toString());
		// The cancelled job saved nothing, and the jobs with open timeframes never create a
		// paycheck.
		assertEquals(0, count(context, "PMT_PAYCHECK"));
		assertEquals(0, count(context, "PMT_PAYCHECKLINK"));
	}

	@Test
	void aMixedInvoiceIsResplitByThePOsRatiosAndKeepsItsCredit() throws Exception
	{
		UserContext context = context();
		data();
		// PO-1 earns 200: markup 100, commission 60, overage 40; INV-1's line is on PO line L1, INV-3's on none
		exec("UPDATE CHSC_PO SET TotalMarkup = 100, TotalCommission = 60, TotalOverageSplit = 40 WHERE POID = 1");
		// INV-1's line is tied to PO line L1, and INV-3's line has no PO line.
		exec("INSERT INTO CHSC_POLINE VALUES ('D', 1, 'L1')");
		exec("UPDATE CHSC_INVOICELINE SET ParentLineUID = 'L1' WHERE InvoiceID = 1");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, ManufacturerID, ParentType, ParentDBID, ParentID) VALUES ('D', 3, 'INV-3', 'N', 'M1', 2, 'D', 1)");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Sell, Commission) VALUES ('D', 3, '1', 'PART', 100, 10)");
		// A1's 90 credited and 38.25 taken split 60 / 40
		PMT_PAYCHECKLINK l = create(context).getDocument(context, "A1", false).getLink("D", 1, false);
		// 90 × 60% = 54.00 commission and 90 × 40% = 36.00 overage. The take 38.25 = 27 + 11.25
		// from the first test splits the same way, into 22.95 and 15.30.
		money("54.00", l.getCommissionCredit());
		money("36.00", l.getOverageCredit());
		money("22.95", l.getCommissionTake());
		money("15.30", l.getOverageTake());
	}

	@Test
	void timeframesCancelAndErrors() throws Exception
	{
		UserContext context = context();
		data();
		JSONObject j = run(request(OPEN, OPEN, OPEN));
		assertEquals("Complete", j.getString("Status"));
		// Open timeframes still finish as Complete, but Created is false and the message explains
		// why.
		assertFalse(j.getJSONObject("PaycheckData").getBoolean("Created"));
		assertEquals("Must select a date range to create paychecks", j.getJSONObject("PaycheckData").getString("Message"));
		assertEquals(0, count(context, "PMT_PAYCHECK"));

		// A start of 2020/01 with an open end matches no paid invoice, so nothing is written.
		j = run(request("{\"startDate\": \"2020/01\", \"endDate\": \"To\"}", OPEN, OPEN));
		assertEquals("No invoices were found matching criteria", j.getJSONObject("PaycheckData").getString("Message"));
		assertEquals(0, count(context, "PMT_PAYCHECK"));

		// resell payments only: the sell invoice alone, and no adjustments without their timeframe
		j = run(request(OPEN, NOVEMBER, OPEN));
		assertTrue(j.getJSONObject("PaycheckData").getBoolean("Created"));
		assertEquals(1, count(context, "PMT_PAYCHECK"));
		assertEquals(1, count(context, "PMT_PAYCHECKLINK"));
		// The one link is to INV-2, the sell invoice paid by the resell payment.
		assertEquals(2, SQL.getInt(context.getAnyConnection(), "SELECT InvoiceID FROM PMT_PAYCHECKLINK"));
		assertEquals(0, count(context, "PMT_PAYCHECK_DEDUCTION"));

		j = Api.call(HANDLER, "api=Cancel", "");
		assertEquals("Cancelled", j.getString("Status"));
		// Cancel after completion still answers Cancelled, and afterwards polling shows no job
		// Status at all.
		assertFalse(Api.call(HANDLER, "api=UpdateForProcess", "").has("Status"));

		// An empty or unknown api value is refused with a message under Exception.
		assertTrue(Api.call(HANDLER, "api=", "").getString("Exception").contains("Must provide api parameter"));
		assertTrue(Api.call(HANDLER, "api=Nope", "").getString("Exception").contains("No api available for Nope"));
	}
}
