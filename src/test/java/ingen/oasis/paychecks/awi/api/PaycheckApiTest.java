/*
 * Calls the PaycheckListing and PaycheckTS handlers over HTTP, with JSON bodies, against rows
 * written in setUp. The tests check the help description, searches through the Find object and
 * top-level criteria, the totals on each listed paycheck, and the tree of documents and invoices.
 * They also check the error text each handler returns under Exception for a bad request.
 */
package ingen.oasis.paychecks.awi.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * PaycheckListing and PaycheckTS through the API server.
 */
class PaycheckApiTest
{
	/**
	 * Handlers are named in the URL path by their fully qualified class name.
	 */
	static final String PKG = "ingen.oasis.paychecks.awi.api.";

	/**
	 * Paycheck 7 run 03/02/2026 pays A1 and A2 on invoice INV-1 of M1 (60/40) and A1 on INV-2 of
	 * customer C1, with a deduction; paycheck 8 run in 2025 pays A1 on INV-3 of M2.
	 */
	@BeforeEach
	void setUp() throws Exception
	{
		context();
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, RunDate, Posted) VALUES ('D', 7, 'A', TIMESTAMP '2026-03-02 00:00:00', 'N')");
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, RunDate, Posted) VALUES ('D', 8, 'A', TIMESTAMP '2025-06-01 00:00:00', 'Y')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID) VALUES ('D', 1, 'INV-1', 'M1')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID, DistributorID) VALUES ('D', 2, 'INV-2', 'M1', 'C1')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID) VALUES ('D', 3, 'INV-3', 'M2')");
		// Values follow the table's column order: DBID, PaycheckID, AccountID, RepresentativeID,
		// then the check number checked below.
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 7, 'A1', 'none', '5001')");
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 7, 'A2', 'none', '5002')");
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 8, 'A1', 'none', '4001')");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, OrderSplit, Received, CommissionCredit, CommissionPercent, CommissionTake)"
				+ " VALUES ('D', 7, 'A1', 'none', 'D', 1, 60, 1500, 1200, 40, 480)");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, OrderSplit, CommissionCredit, CommissionTake)"
				+ " VALUES ('D', 7, 'A2', 'none', 'D', 1, 40, 800, 800)");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, SalesCredit, MarginCredit, MarginTake, Notes)"
				+ " VALUES ('D', 7, 'A1', 'none', 'D', 2, 950, 274, 82.2, 'resell')");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, CommissionCredit, CommissionTake)"
				+ " VALUES ('D', 8, 'A1', 'none', 'D', 3, 10, 4)");
		exec("INSERT INTO PMT_PAYCHECK_DEDUCTION (DBID, PaycheckID, AccountID, RepresentativeID, Sequence, AmountPaid) VALUES ('D', 7, 'A1', 'none', 0, -25)");
	}

	@Test
	void paycheckListingHelpAndFindPanelSearch() throws Exception
	{
		// A body holding a "help" key gives a description of the Find fields and Columns instead
		// of running a search.
		JSONObject help = Api.call(PKG + "PaycheckListing", "", "{\"help\": \"\"}");
		JSONArray find = help.getJSONArray("Find");
		assertEquals("RunDate", find.getJSONObject(0).getString("name"));
		assertEquals("Customer", find.getJSONObject(3).getString("name"));
		assertEquals("RunDate", help.getJSONArray("Columns").getJSONObject(0).getString("name"));

		// Only INV-2 has customer C1, so the search finds paycheck 7 through that link alone.
		JSONObject j = Api.call(PKG + "PaycheckListing", "", "{\"Find\": {\"Customer\": \"C1\"}}");
		assertEquals(1, j.getInt("Count"));
		JSONObject row = j.getJSONArray("Rows").getJSONObject(0);
		assertEquals(7, row.getInt("PaycheckID"));
		assertEquals("New", row.getString("Status"));
		// Credits 2274 is commission credits 1200 + 800 plus margin credit 274, without the 950
		// sales credit. Take 1362.2 is 480 + 800 + 82.2.
		assertEquals(0, new java.math.BigDecimal("2274").compareTo(row.getBigDecimal("Credits")));
		assertEquals(0, new java.math.BigDecimal("1362.2").compareTo(row.getBigDecimal("Take")));
		assertEquals(0, new java.math.BigDecimal("-25").compareTo(row.getBigDecimal("Deductions")));
		// The criteria may also stand at the top level. The year range 2025:2025 keeps paycheck 8
		// alone, even though both manufacturers are named.
		j = Api.call(PKG + "PaycheckListing", "", "{\"Manufacturer\": \"M1,M2\", \"RunDate\": \"2025:2025\"}");
		assertEquals(1, j.getInt("Count"));
		assertEquals("Posted", j.getJSONArray("Rows").getJSONObject(0).getString("Status"));
		// An empty Find with no other criteria is refused.
		assertTrue(Api.call(PKG + "PaycheckListing", "", "{\"Find\": {}}").getString("Exception").contains("Missing Find object or other search criteria"));
	}

	@Test
	void paycheckTSIsATreeOfDocumentsAndInvoices() throws Exception
	{
		// The PaycheckID is given as a string.
		JSONObject j = Api.call(PKG + "PaycheckTS", "", "{\"DBID\": \"D\", \"PaycheckID\": \"7\"}");
		JSONArray docs = j.getJSONArray("PaycheckTS").getJSONObject(0).getJSONArray("Documents");
		assertEquals(2, docs.length());
		JSONObject a1 = docs.getJSONObject(0);
		assertEquals("A1", a1.getString("AccountID"));
		assertEquals("5001", a1.getString("CheckNumber"));
		JSONArray invs = a1.getJSONArray("Invoices");
		assertEquals(2, invs.length());
		// The order of the invoices is not fixed, so INV-1 is picked by its number.
		JSONObject inv = invs.getJSONObject(0).getString("InvoiceNumber").equals("INV-1") ? invs.getJSONObject(0) : invs.getJSONObject(1);
		// Values come back as formatted strings: percents with two decimals and a sign, money with
		// thousands separators, and an empty string where the column is null.
		assertEquals("60.00%", inv.getString("OrderSplit"));
		assertEquals("1,500.00", inv.getString("Received"));
		assertEquals("1,200.00", inv.getString("CommissionCredit"));
		assertEquals("480.00", inv.getString("CommissionTake"));
		assertEquals("", inv.getString("MarginCredit"));
		assertEquals("A2", docs.getJSONObject(1).getString("AccountID"));
		assertEquals("800.00", docs.getJSONObject(1).getJSONArray("Invoices").getJSONObject(0).getString("CommissionTake"));

		assertEquals("Missing DBID or PaycheckID", Api.call(PKG + "PaycheckTS", "", "{\"PaycheckID\": \"7\"}").getString("Exception"));
		assertEquals("Missing DBID or PaycheckID", Api.call(PKG + "PaycheckTS", "", "{\"DBID\": \"D\"}").getString("Exception"));
		// A request missing either key, or naming an unknown paycheck, answers with a message
		// under Exception.
		assertEquals("paycheck not found", Api.call(PKG + "PaycheckTS", "", "{\"DBID\": \"D\", \"PaycheckID\": \"99\"}").getString("Exception"));
		JSONArray helpDocs = Api.call(PKG + "PaycheckTS", "", "{\"help\": \"\"}").getJSONObject("help").getJSONObject("PaycheckTS").getJSONArray("Documents");
		assertEquals("AccountID", helpDocs.getJSONObject(0).getString("name"));
		// Index 28 is the 29th field in the help list of Invoices inside Documents.
		assertEquals("MarginTake", helpDocs.getJSONObject(2).getJSONArray("Invoices").getJSONObject(28).getString("name"));
	}
}
