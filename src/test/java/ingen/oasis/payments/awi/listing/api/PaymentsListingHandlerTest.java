/*
 * Tests the payments listing handler by calling it through Api.call with an api query parameter
 * and a JSON body. setUp stores five payments aged 0, 1, 5, 20 and 50 days and a batch made today,
 * and each test reads its answer back from the returned JSON. search wraps a model fragment and
 * FIELDS into the request body, and checks reduces the tableData rows to their check numbers. The
 * handler keeps some state per user: the previous search, saved columns, default days and
 * settings. Each of these is tested by calling a saving api and then a reading api, in that order.
 */
package ingen.oasis.payments.awi.listing.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * PaymentsListingHandler through the API server.
 */
class PaymentsListingHandlerTest
{
	/**
	 * The fully qualified class name that Api.call is asked to run.
	 */
	static final String HANDLER = "ingen.oasis.payments.awi.listing.api.PaymentsListingHandler";
	/**
	 * Two requested columns. CheckNumber is sorted ascending, so checks() returns numbers in text
	 * order, for example "1001 1002 2001".
	 */
	static final String FIELDS = "\"dataFields\": [{\"columnName\": \"CheckNumber\", \"sortOrder\": \"ASC\", \"dataType\": \"Text\"},"
			+ " {\"columnName\": \"Type\", \"sortOrder\": \"NONE\", \"dataType\": \"Text\"}]";

	@BeforeEach
	void setUp() throws Exception
	{
		// Called before any insert; the UserContext it returns is not needed here.
		context();
		// Gives M2 a display ID, which the manufacturerID criterion matches without regard to
		// case.
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M2', 'ACME')");
		// Payment 1: today, TESTER, BuySell Y, unposted.
		payment(1, "1001", "M1", daysAgo(0), "TESTER", null, "Y");
		// Payment 2: one day old, made by another user, posted. It is dropped whenever
		// myTransactionsOnly is set.
		payment(2, "1002", "M2", daysAgo(1), "OTHER", "Y", null);
		// Payment 3: five days old, vendor-side BuySell V, unposted.
		payment(3, "2001", "M2", daysAgo(5), "TESTER", null, "V");
		// Payment 4: twenty days old and posted, so only the 30- and 60-day windows reach it.
		payment(4, "1003", "M1", daysAgo(20), "TESTER", "Y", null);
		// Payment 5: fifty days old and unposted. Only the 60-day nDays search and the unposted
		// filter include it.
		payment(5, "1004", "M1", daysAgo(50), "TESTER", null, null);
		exec("INSERT INTO CHSC_BATCH (DBID, BatchID, BatchCode, CreateDate, CreateUserID) VALUES ('D', 1, 'B-1', ?, 'TESTER')", daysAgo(0));
	}

	/**
	 * CreateDate and UpdateDate get the same value, so each payment has the same age whichever
	 * date column a day filter reads.
	 */
	static void payment(int nID, String strCheck, String strMFG, java.util.Date date, String strUser, String strPosted, String strBuySell) throws Exception
	{
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, Posted, BuySell) VALUES ('D', ?, ?, ?, ?, ?, ?, ?, ?)",
				nID, strCheck, strMFG, date, strUser, date, strPosted, strBuySell);
	}

	/**
	 * strModel must be bare JSON members with no trailing comma. For example, "\"filterKey\":
	 * \"today\"" becomes {"data": {"filterKey": "today", "dataFields": [...]}}.
	 */
	static JSONObject search(String strModel) throws Exception
	{
		return Api.call(HANDLER, "api=PaymentsListingService", "{\"data\": {" + strModel + ", " + FIELDS + "}}");
	}

	/**
	 * Rows whose CheckNumber value is missing or empty are skipped, so a batch row adds nothing.
	 * The numbers are space-separated in row order.
	 */
	static String checks(JSONObject j)
	{
		StringBuilder sb = new StringBuilder();
		JSONArray rows = j.getJSONArray("tableData");
		for (int n = 0; n < rows.length(); n++)
		{
			String str = rows.getJSONObject(n).getJSONObject("CheckNumber").optString("value", "");
			if (!str.isEmpty()) sb.append(str).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void listingServiceSearchesByFilterKey() throws Exception
	{
		// Today yields two rows: payment 1001 and one row with no check number, which checks()
		// skips.
		JSONObject j = search("\"filterKey\": \"today\"");
		assertEquals("1001", checks(j));
		assertEquals(2, j.getJSONArray("tableData").length());
		assertEquals("Customer", j.getJSONArray("tableData").getJSONObject(1).getJSONObject("Type").getString("value"));
		// The windows widen in steps: 2 days adds the 1-day payment, 7 days adds the 5-day one, 30
		// days adds the 20-day one, and none reaches the 50-day payment.
		assertEquals("1001 1002", checks(search("\"filterKey\": \"2_days\"")));
		assertEquals("1001 1002 2001", checks(search("\"filterKey\": \"7_days\"")));
		assertEquals("1001 1002 1003 2001", checks(search("\"filterKey\": \"30_days\"")));
		// A 60-day window reaches 1004 at 50 days. Limiting to the current user removes 1002.
		assertEquals("1001 1003 1004 2001", checks(search("\"filterKey\": \"nDays\", \"days\": 60, \"myTransactionsOnly\": true")));
		// Unposted means Posted is null: payments 1, 3 and 5.
		assertEquals("1001 1004 2001", checks(search("\"filterKey\": \"filterField-Unposted\"")));
		// An empty filterKey with criteria searches by them. "1*" matches 1001 through 1004, and
		// "acme" keeps only M2's 1002. searchString joins the criteria with " & ".
		j = search("\"filterKey\": \"\", \"checkNumber\": \"1*\", \"manufacturerID\": \"acme\"");
		assertEquals("1002", checks(j));
		assertEquals("Search: 1* & acme", j.getString("searchString"));

		// Returns the model of the most recent search, so it must follow the criteria search
		// above.
		JSONObject prev = Api.call(HANDLER, "api=PaymentsListingPreviousSearch", "");
		assertEquals("acme", prev.getJSONObject("searchModel").getString("manufacturerID"));
	}

	@Test
	void advanceSearchFindsByItsCriteria() throws Exception
	{
		// The empty InvoiceDate object and blank PaymentReceived range add no restriction. "100*"
		// therefore matches all four 100x checks whatever their age.
		JSONObject j = search("\"filterKey\": \"advanceSearch\", \"CheckNumber\": \"100*\", \"InvoiceDate\": {}, \"PaymentReceived\": {\"startDate\": \"\", \"endDate\": \"\"}");
		assertEquals("1001 1002 1003 1004", checks(j));
	}

	@Test
	void columnsDaysAndSettingsAreKeptPerUser() throws Exception
	{
		// Before any save, the user gets four default columns, starting with Type.
		JSONArray cols = Api.call(HANDLER, "api=PaymentsListingUserColumns", "").getJSONArray("columns");
		assertEquals("Type", cols.getJSONObject(0).getString("columnName"));
		assertEquals(4, cols.length());
		// Saving replaces the user's whole column list, so the next read returns only the one
		// column saved.
		Api.call(HANDLER, "api=SavePaymentsListingColumns", "{\"data\": {\"columns\": [{\"columnName\": \"CheckNumber\", \"sortOrder\": \"DESC\", \"dataType\": \"Text\"}]}}");
		cols = Api.call(HANDLER, "api=PaymentsListingUserColumns", "").getJSONArray("columns");
		assertEquals(1, cols.length());
		assertEquals("CheckNumber", cols.getJSONObject(0).getString("columnName"));

		// The full column catalogue is unaffected by the user's saved subset.
		JSONArray all = Api.call(HANDLER, "api=PaymentsListingColumns", "").getJSONArray("columns");
		assertTrue(all.length() > 10);
		assertEquals("Type", all.getJSONObject(0).getString("columnName"));

		// Both read 30 before any default has been set.
		assertEquals(30, Api.call(HANDLER, "api=GetDefaultPaymentsListingDays", "").getInt("days"));
		assertEquals(30, Api.call(HANDLER, "api=GetPaymentsListingSettings", "").getInt("days"));
		Api.call(HANDLER, "api=SetDefaultPaymentsListingDays", "{\"data\": {\"days\": 14}}");
		assertEquals(14, Api.call(HANDLER, "api=GetDefaultPaymentsListingDays", "").getInt("days"));
		// The saved searchModel's filterKey is read back at the top level of the settings answer.
		Api.call(HANDLER, "api=SavePaymentsListingSettings", "{\"data\": {\"searchModel\": {\"filterKey\": \"7_days\"}}}");
		assertEquals("7_days", Api.call(HANDLER, "api=GetPaymentsListingSettings", "").getString("filterKey"));
	}

	@Test
	void blankOrUnknownApiIsRefused() throws Exception
	{
		// Errors come back as an "Exception" string in the result JSON rather than being thrown to
		// the caller.
		assertTrue(Api.call(HANDLER, "api=", "").getString("Exception").contains("Must provide api parameter"));
		assertTrue(Api.call(HANDLER, "api=Nope", "").getString("Exception").contains("No api available for Nope"));
	}
}
