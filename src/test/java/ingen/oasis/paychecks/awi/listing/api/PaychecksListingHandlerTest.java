/*
 * Drives PaychecksListingHandler only through Api.call, giving the handler class name, an api
 * parameter and a JSON body. data() seeds five paychecks spread over dates, users and posted
 * flags, plus credits on two of them. search() wraps a search model with a fixed column list, and
 * ids() flattens tableData to the PaycheckID values so each filter's result compares as one
 * string. The handler keeps the last search, the user's columns and settings between calls, and
 * later calls read these back through the PreviousSearch, UserColumns and Settings apis.
 */
package ingen.oasis.paychecks.awi.listing.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * PaychecksListingHandler through the API server.
 */
class PaychecksListingHandlerTest
{
	static final String HANDLER = "ingen.oasis.paychecks.awi.listing.api.PaychecksListingHandler";
	/**
	 * Sorting PaycheckID ascending is what lets ids() results be written in ascending order, such
	 * as "1 2 3".
	 */
	static final String FIELDS = "\"dataFields\": [{\"columnName\": \"PaycheckID\", \"sortOrder\": \"ASC\", \"dataType\": \"Number\"},"
			+ " {\"columnName\": \"Status\", \"sortOrder\": \"NONE\", \"dataType\": \"Text\"},"
			+ " {\"columnName\": \"Credits\", \"sortOrder\": \"NONE\", \"dataType\": \"Currency\"}]";

	/**
	 * Paychecks 1 to 5 (check numbers 1001, 1002, 2001, 1003, 1004) made today, 1.5, 5, 20 and 50
	 * days ago; 2 by another user; 2 and 4 posted, 1 marked not posted. Paycheck 1 credits 90 + 30 on invoice INV-1 of
	 * M1 dated 11/01/2026, paycheck 3 an invoice of M2 (display ID ACME).
	 */
	static void data() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M2', 'ACME')");
		// Each call takes a days-ago offset. Paycheck 2, at 1.5 days, falls inside 2_days but
		// outside today.
		paycheck(1, "1001", "M1", daysAgo(0), "TESTER", "N");
		paycheck(2, "1002", "M2", daysAgo(1.5), "OTHER", "Y");
		paycheck(3, "2001", "M2", daysAgo(5), "TESTER", null);
		paycheck(4, "1003", "M1", daysAgo(20), "TESTER", "Y");
		paycheck(5, "1004", "M1", daysAgo(50), "TESTER", null);
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, ManufacturerID) VALUES ('D', 1, 'INV-1', TIMESTAMP '2026-11-01 00:00:00', 'M1')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, ManufacturerID) VALUES ('D', 3, 'INV-3', TIMESTAMP '2026-11-01 00:00:00', 'M2')");
		// This insert has no column list, so its values follow the table's column order.
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 1, 'A1', 'none', 'C-1')");
		// The commission and overage credits, 90 + 30, come back as paycheck 1's Credits of 120.
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, CommissionCredit, OverageCredit)"
				+ " VALUES ('D', 1, 'A1', 'none', 'D', 1, 90, 30)");
		exec("INSERT INTO PMT_PAYCHECK_DOCUMENT VALUES ('D', 3, 'A1', 'none', 'C-3')");
		exec("INSERT INTO PMT_PAYCHECKLINK (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID, CommissionCredit)"
				+ " VALUES ('D', 3, 'A1', 'none', 'D', 3, 10)");
	}

	static void paycheck(int nID, String strCheck, String strMFG, java.util.Date date, String strUser, String strPosted) throws Exception
	{
		// CreateDate and UpdateDate both receive the given date. A null posted flag leaves Posted
		// unset.
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, Posted)"
				+ " VALUES ('D', ?, 'A', ?, ?, ?, ?, ?, ?)", nID, strCheck, strMFG, date, strUser, date, strPosted);
	}

	static JSONObject search(String strModel) throws Exception
	{
		// strModel must be JSON members without braces, because it is spliced into the same data
		// object ahead of FIELDS.
		return Api.call(HANDLER, "api=PaychecksListingService", "{\"data\": {" + strModel + ", " + FIELDS + "}}");
	}

	/** The paycheck IDs of the rows, in order. */
	static String ids(JSONObject j)
	{
		List<String> al = new ArrayList<>();
		JSONArray rows = j.getJSONArray("tableData");
		for (int n = 0; n < rows.length(); n++)
			al.add(rows.getJSONObject(n).getJSONObject("PaycheckID").get("value").toString());
		return String.join(" ", al);
	}

	@Test
	void listingServiceSearchesByFilterKey() throws Exception
	{
		data();
		JSONObject j = search("\"filterKey\": \"today\"");
		assertEquals("1", ids(j));
		JSONObject row = j.getJSONArray("tableData").getJSONObject(0);
		assertEquals("New", row.getJSONObject("Status").getString("value"));
		assertEquals(0, new java.math.BigDecimal("120").compareTo(row.getJSONObject("Credits").getBigDecimal("value")));
		assertEquals("Search: today", j.getString("searchString"));
		assertEquals("1 2", ids(search("\"filterKey\": \"2_days\"")));
		assertEquals("1 2 3", ids(search("\"filterKey\": \"7_days\"")));
		assertEquals("1 2 3 4", ids(search("\"filterKey\": \"30_days\"")));
		j = search("\"filterKey\": \"nDays\", \"days\": 60, \"myTransactionsOnly\": true");
		// A 60-day window covers all five paychecks, and myTransactionsOnly drops paycheck 2,
		// which belongs to OTHER.
		assertEquals("1 3 4 5", ids(j));
		assertEquals("Search: nDays & My Transactions Only", j.getString("searchString"));
		j = search("\"filterKey\": \"filterField-Unposted\"");
		// Unposted matches both "N" and a null flag, which gives paychecks 1, 3 and 5.
		assertEquals("1 3 5", ids(j));
		assertEquals("Search: Unposted", j.getString("searchString"));
		// check number pattern and manufacturer display ID
		j = search("\"filterKey\": \"\", \"checkNumber\": \"1*\", \"manufacturerID\": \"acme\"");
		assertEquals("2", ids(j));
		assertEquals("Search: 1* & acme", j.getString("searchString"));
		// The previous search is returned as it was sent, so the lower-case text is kept.
		assertEquals("acme", Api.call(HANDLER, "api=PaychecksListingPreviousSearch", "")
				.getJSONObject("searchModel").getString("manufacturerID"));
		assertEquals("Search: No Transactions found", search("\"filterKey\": \"\", \"checkNumber\": \"9\"").getString("searchString"));

		// advanced search: paychecks with an invoice of the manufacturers dated in the timeframe
		String strAdvanced = "\"filterKey\": \"advanceSearch\", \"myTransactionsOnly\": true, \"RunDate\": {},"
				+ " \"InvoiceDate\": {\"startDate\": \"11/01/2026\", \"endDate\": \"11/30/2026\"}, \"Manufacturer\": ";
		// Advanced search goes by the manufacturer of the linked invoices, not the paycheck's own.
		// Paychecks 4 and 5 belong to M1 but have no invoices.
		j = search(strAdvanced + "[{\"id\": \"M1\"}]");
		assertEquals("1", ids(j));
		assertEquals("Search: Advanced Search", j.getString("searchString"));
		assertEquals("1 3", ids(search(strAdvanced + "[{\"id\": \"M1\"}, {\"id\": \"M2\"}]")));
		assertEquals("advanceSearch", Api.call(HANDLER, "api=PaychecksListingPreviousSearch", "")
				.getJSONObject("searchModel").getString("filterKey"));
	}

	@Test
	void columnsDaysSettingsAndUnknownApis() throws Exception
	{
		context();
		// The default layout has eight columns, from RunDate to Take.
		JSONArray cols = Api.call(HANDLER, "api=PaychecksListingUserColumns", "").getJSONArray("columns");
		assertEquals(8, cols.length());
		assertEquals("RunDate", cols.getJSONObject(0).getString("columnName"));
		assertEquals("Take", cols.getJSONObject(7).getString("columnName"));
		// Saving replaces the column list outright, so only Credits remains.
		Api.call(HANDLER, "api=SavePaychecksListingColumns", "{\"data\": {\"columns\": [{\"columnName\": \"Credits\", \"sortOrder\": \"DESC\", \"dataType\": \"Currency\"}]}}");
		cols = Api.call(HANDLER, "api=PaychecksListingUserColumns", "").getJSONArray("columns");
		assertEquals(1, cols.length());
		assertEquals("Credits", cols.getJSONObject(0).getString("columnName"));

		JSONArray all = Api.call(HANDLER, "api=PaychecksListingColumns", "").getJSONArray("columns");
		List<String> names = new ArrayList<>();
		for (int n = 0; n < all.length(); n++) names.add(all.getJSONObject(n).getString("columnName"));
		assertEquals("RunDate", names.get(0));
		assertTrue(names.containsAll(List.of("PaycheckID", "Status", "Credits", "Take", "Deductions")), names.toString());
		// The full column list names Credits only once.
		assertEquals(1, Collections.frequency(names, "Credits"));

		assertEquals(30, Api.call(HANDLER, "api=GetDefaultPaychecksListingDays", "").getInt("days"));
		Api.call(HANDLER, "api=SetDefaultPaychecksListingDays", "{\"data\": {\"days\": 14}}");
		// A value of 0 is not kept, so the default stays at 14.
		Api.call(HANDLER, "api=SetDefaultPaychecksListingDays", "{\"data\": {\"days\": 0}}");
		assertEquals(14, Api.call(HANDLER, "api=GetDefaultPaychecksListingDays", "").getInt("days"));
		JSONObject j = Api.call(HANDLER, "api=GetPaychecksListingSettings", "");
		assertEquals(14, j.getInt("days"));
		// myTransactionsOnly comes back true, although this test never set it.
		assertTrue(j.getBoolean("myTransactionsOnly"));
		Api.call(HANDLER, "api=SavePaychecksListingSettings", "{\"data\": {\"searchModel\": {\"filterKey\": \"7_days\"}}}");
		j = Api.call(HANDLER, "api=GetPaychecksListingSettings", "");
		assertEquals("7_days", j.getString("filterKey"));
		// Saving a search model that holds only filterKey leaves no days in the settings.
		assertFalse(j.has("days"));

		// A bad call returns an Exception entry in the JSON instead of throwing.
		assertTrue(Api.call(HANDLER, "api=", "").getString("Exception").contains("Must provide api parameter"));
		// Api names match with case, so a lower-case s finds nothing.
		assertTrue(Api.call(HANDLER, "api=PaychecksListingservice", "").getString("Exception").contains("No api available for PaychecksListingservice"));
	}
}
