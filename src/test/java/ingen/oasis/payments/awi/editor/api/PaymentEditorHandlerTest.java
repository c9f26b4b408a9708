/*
 * Drives the payment editor's API handler section by section against one fixed data set. call
 * builds api=<section>&uri=<payment>&action=<GET, UPDATE or an operation> plus a JSON body. action
 * aims at payment 1's PaymentEditorActions, and counters reads the per-section update counters
 * that every saved change raises. Tests read the database through db to confirm what an update
 * wrote. They also show that unchanged values, other payments' rows, read-only cells and posted
 * payments save nothing. Access or the user is changed through system properties around single
 * calls and restored afterwards, in a finally block where assertions sit between.
 */
package ingen.oasis.payments.awi.editor.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import istad.chs.UserLogin;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The payment editor's sections, actions, print check and update counters through the API server
 * (PaymentEditorHandler, ?api=...&uri=payment:D:1&action=GET|UPDATE).
 */
class PaymentEditorHandlerTest
{
	static final String HANDLER = "ingen.oasis.payments.awi.editor.api.PaymentEditorHandler";
	/**
	 * P1 is the unposted payment 1 and P2 the posted payment 2 from data().
	 */
	static final String P1 = "payment:D:1";
	static final String P2 = "payment:D:2";

	/**
	 * Manufacturer M1 with order PO-50 (split 60/40); commission invoices INV-11 (expects 100) and
	 * INV-12 (expects 50) on PO-50 and INV-13 (expects 30) without an order. Payment 1 (commissioned,
	 * unposted, check 140) pays 60 on INV-11 (cash discount 10) and 0 on INV-12, with a deduction of 5
	 * (Freight). Payment 2 (posted, check 80) pays 30 on INV-12, so 50 of it can be forwarded.
	 */
	static void data() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName) VALUES ('M1', 'ACME', 'Acme Mfg')");
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Cust One')");
		exec("INSERT INTO CHSC_PAYMENT_TYPE (PaymentType, Description) VALUES ('CHK', 'Check')");
		exec("INSERT INTO CHSC_BATCH (DBID, BatchID, BatchCode, Posted) VALUES ('D', 7, 'B-7', 'N')");
		// Order PO-50 has total 2000, earnings 200, territory T1 and account A-100, and the
		// invoice grid reads its PO and workgroup cells from these.
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, AccountNumber, EntryDate, DistributorID, ManufacturerID, CreateTerritoryID, TotalPrice,"
				+ " TotalSellPrice, TotalEarnings, POType, AgencyEarnings, AgencySalesPercentage) VALUES ('D', 50, 'PO-50', 'A-100', DATE '2026-01-15',"
				+ " 'C1', 'M1', 'T1', 2000, 2000, 200, 0, 200, 100)");
		// These two splits show up in the Reps cell as ACC1 60%, ACC2 40%.
		exec("INSERT INTO CHSC_POSPLIT (DBID, POID, AccountID, PercentOfCommission) VALUES ('D', 50, 'ACC1', 60)");
		exec("INSERT INTO CHSC_POSPLIT (DBID, POID, AccountID, PercentOfCommission) VALUES ('D', 50, 'ACC2', 40)");
		// Parameters in order are InvoiceID, number, MFG order, ParentType, ParentID, TotalPrice,
		// TotalPriceOfMaterial and ExpectedEarnings. INV-11 and INV-12 carry ParentID 50, while
		// INV-13 has null for both.
		String strInvoice = "INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, ManufacturerID, DistributorID, RelatedOrder,"
				+ " MFGOrder, Project, ParentType, ParentDBID, ParentID, TotalPrice, TotalPriceOfMaterial, ExpectedEarnings)"
				+ " VALUES ('D', ?, ?, DATE '2026-02-01', 'N', 'M1', 'C1', 'PO-50', ?, 'Proj', ?, 'D', ?, ?, ?, ?)";
		// INV-11 has total 1000, material 900 and expects 100.
		exec(strInvoice, 11, "INV-11", "MO-11", 2, 50, 1000, 900, 100);
		exec(strInvoice, 12, "INV-12", "MO-12", 2, 50, 500, 500, 50);
		exec(strInvoice, 13, "INV-13", "MO-13", null, null, 300, 300, 30);
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, PaymentType, CheckNumber, CheckAmount, CheckDate, DateReceived, ManufacturerID,"
				+ " BatchDBID, BatchID, InvoiceStartDate, InvoiceEndDate, Posted, Notes) VALUES ('D', 1, 'N', 'CHK', 'C-1', 140, DATE '2026-03-01',"
				+ " DATE '2026-03-02', 'M1', 'D', 7, DATE '2026-01-01', DATE '2026-12-31', 'N', 'first note')");
		// Payment 1's INV-11 line pays 60 with a cash discount of 10 and is not closed.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid, CashDiscount, CloseInvoice) VALUES ('D', 1, 'D', 11, 60, 10, 'N')");
		// The INV-12 line pays 0, so its Chk cell is false while INV-11's is true.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 12, 0)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, CheckAmount, CheckDate, ManufacturerID, Posted)"
				+ " VALUES ('D', 2, 'N', 'C-2', 80, DATE '2026-01-20', 'M1', 'Y')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 12, 30)");
		// The deduction is stored as a positive 5, shown as Deductions -5.00 and added back into
		// the Difference.
		exec("INSERT INTO CHSC_PAYMENT_DEDUCTION (DBID, PaymentID, Sequence, AmountPaid, Description) VALUES ('D', 1, 0, 5, 'Freight')");
	}

	@BeforeEach
	void setUp() throws Exception
	{
		data();
	}

	static JSONObject call(String strAPI, String strURI, String strAction, String strBody) throws Exception
	{
		// A null strAction leaves out the action parameter, as GetUpdateIDs is called without one.
		return Api.call(HANDLER, "api=" + strAPI + "&uri=" + strURI + (strAction == null ? "" : "&action=" + strAction), strBody);
	}

	static JSONObject action(String strAction, String strBody) throws Exception
	{
		// For PaymentEditorActions the action names the operation and may carry its own
		// parameters, such as AddNewAdjustment&maxIndex=0.
		return call("PaymentEditorActions", P1, strAction, strBody);
	}

	static JSONObject counters() throws Exception
	{
		// Returns only the UpdateIDs object. Counters accumulate: PaymentData goes from 0 to 1 to
		// 2 over two saved changes.
		return call("GetUpdateIDs", P1, null, "").getJSONObject("UpdateIDs");
	}

	/**
	 * The first column of the first row the query gives, or null.
	 */
	static Object db(String strSQL, Object... params) throws Exception
	{
		// Runs on the logged-in context's connection and binds parameters 1-based in the order
		// given. A null result means either no row or a NULL column, as with the lines Rescan adds
		// without amounts.
		try (PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(strSQL))
		{
			for (int n = 0; n < params.length; n++) ps.setObject(n + 1, params[n]);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getObject(1) : null;
			}
		}
	}

	static BigDecimal paid(int nPaymentID, int nInvoiceID) throws Exception
	{
		// The cast relies on JDBC returning DECIMAL columns as BigDecimal.
		return (BigDecimal)db("SELECT AmountPaid FROM CHSC_PAYMENTLINK WHERE DBID = 'D' AND PaymentID = ? AND InvoiceID = ?", nPaymentID, nInvoiceID);
	}

	static String closed(int nInvoiceID) throws Exception
	{
		// Reads payment 1's close flag only.
		return (String)db("SELECT CloseInvoice FROM CHSC_PAYMENTLINK WHERE DBID = 'D' AND PaymentID = 1 AND InvoiceID = ?", nInvoiceID);
	}

	static void assertAmount(String strExpected, Object actual)
	{
		assertNotNull(actual);
		// compareTo ignores scale, so 60 equals 60.00. Parsing the value's text accepts numbers of
		// any JSON or JDBC type.
		assertEquals(0, new BigDecimal(strExpected).compareTo(new BigDecimal(actual.toString())), "expected " + strExpected + " got " + actual);
	}

	static Object cell(JSONObject row, String strColumn)
	{
		// Grid cells are objects that hold value alongside flags such as editable and background.
		return row.getJSONObject(strColumn).get("value");
	}

	static List<String> columnNames(JSONObject j)
	{
		List<String> list = new ArrayList<>();
		JSONArray a = j.getJSONArray("columns");
		// Keeps the order the handler gave, since the layout assertions compare lists in order.
		for (int n = 0; n < a.length(); n++) list.add(a.getJSONObject(n).getString("columnName"));
		return list;
	}

	@Test
	void generalDataShowsTheBalanceAndAnUpdateSavesAndRaisesPaymentData() throws Exception
	{
		JSONObject j = call("GeneralData", P1, "GET", "");
		assertFalse(j.getBoolean("Posted"));
		assertEquals("C-1", j.getString("CheckNumber"));
		assertEquals("140.00", j.getString("CheckAmount"));
		assertEquals("Check", j.getJSONArray("TypeOptions").getJSONObject(0).getString("text"));
		assertEquals("CHK", j.getString("TypeID"));
		assertEquals("Acme Mfg", j.getString("ManufacturerName"));
		assertEquals("B-7", j.getJSONArray("BatchOptions").getJSONObject(0).getString("text"));
		assertEquals("7", j.getString("BatchID"));
		assertEquals("2026-03-02", j.getString("DateReceived"));
		assertEquals("2026-01-01", j.getString("InvoiceStart"));
		assertEquals("2026-12-31", j.getString("InvoiceEnd"));
		assertEquals("-5.00", j.getString("Deductions"));
		assertEquals("0.00", j.getString("Forwarded"));
		// The total of payment 1's lines, 60 + 0.
		assertEquals("60.00", j.getString("TotalCommission"));
		// 140 - 60 + 5
		assertEquals("85.00", j.getString("Difference"));
		assertTrue(j.getBoolean("HasDifference"));
		assertEquals("Commissioned", j.getString("PaymentType"));

		JSONObject ids = call("GetUpdateIDs", P1, null, "");
		assertEquals("payment:D:1", ids.getString("paymentURI"));
		assertFalse(ids.getBoolean("postedState"));
		assertTrue(ids.getJSONObject("permissionData").getBoolean("Update"));
		for (String str : new String[] { "PaymentData", "InvoicesData", "AdjustmentsData", "NotesData", "AmountsForwardedData" })
		{
			assertEquals(0, ids.getJSONObject("UpdateIDs").getInt(str), str);
		}

		String strBody = "{\"data\": {\"updatedField\": \"CheckAmount\", \"updatedValue\": \"55\"}}";
		// The change counts as an update because 55 differs from the stored 140.
		assertTrue(call("GeneralData", P1, "UPDATE", strBody).getBoolean("Updated"));
		assertAmount("55", db("SELECT CheckAmount FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		assertEquals(1, counters().getInt("PaymentData"));
		j = call("GeneralData", P1, "GET", "");
		// 55 - 60 + 5 leaves 0, so HasDifference turns false.
		assertEquals("0.00", j.getString("Difference"));
		assertFalse(j.getBoolean("HasDifference"));

		// the same value again changes nothing and counts nothing
		assertFalse(call("GeneralData", P1, "UPDATE", strBody).getBoolean("Updated"));
		// A different field of the same section counts again, taking PaymentData to 2 while
		// NotesData stays at 0.
		assertTrue(call("GeneralData", P1, "UPDATE", "{\"data\": {\"updatedField\": \"InvoiceEnd\", \"updatedValue\": \"2026-06-30\"}}").getBoolean("Updated"));
		assertEquals("2026-06-30", call("GeneralData", P1, "GET", "").getString("InvoiceEnd"));
		JSONObject c = counters();
		assertEquals(2, c.getInt("PaymentData"));
		assertEquals(0, c.getInt("NotesData"));
	}

	@Test
	void notesDataAndUpdatesRefusedWithoutUpdateAccess() throws Exception
	{
		assertEquals("first note", call("NotesData", P1, "GET", "").getString("Notes"));
		counters();
		assertTrue(call("NotesData", P1, "UPDATE", "{\"data\": {\"Notes\": \"call back\"}}").getBoolean("Updated"));
		assertEquals("call back", db("SELECT Notes FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		// Writing the same text again is no change and leaves NotesData at 1.
		assertFalse(call("NotesData", P1, "UPDATE", "{\"data\": {\"Notes\": \"call back\"}}").getBoolean("Updated"));
		assertEquals(1, counters().getInt("NotesData"));

		// The denial blocks updates only, and the finally block restores access even when an
		// assertion fails.
		System.setProperty("oasis.access.denied", "16384:4");
		try
		{
			JSONObject j = call("NotesData", P1, "UPDATE", "{\"data\": {\"Notes\": \"refused\"}}");
			assertEquals("No Access!", j.getJSONObject("Message").getString("title"));
			assertTrue(j.getBoolean("HasMessage"));
			assertFalse(j.has("Updated"));
			j = call("GeneralData", P1, "UPDATE", "{\"data\": {\"updatedField\": \"CheckNumber\", \"updatedValue\": \"X-9\"}}");
			assertEquals("No Access!", j.getJSONObject("Message").getString("title"));
			// reading is still allowed
			assertEquals("call back", call("NotesData", P1, "GET", "").getString("Notes"));
			assertFalse(call("GetUpdateIDs", P1, null, "").getJSONObject("permissionData").getBoolean("Update"));
		}
		finally
		{
			System.clearProperty("oasis.access.denied");
		}
		// Neither refused update reached the database, and the counter did not move.
		assertEquals("call back", db("SELECT Notes FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		assertEquals("C-1", db("SELECT CheckNumber FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		assertEquals(1, counters().getInt("NotesData"));
	}

	@Test
	void invoicesDataReadsEveryColumnAndSavesAnEditedCell() throws Exception
	{
		JSONObject j = call("InvoicesData", P1, "GET", "");
		JSONArray rows = j.getJSONArray("InvoiceRows");
		assertEquals(2, rows.length());
		JSONObject r = rows.getJSONObject(0);
		int nCells = 0;
		for (String strKey : r.keySet())
		{
			// Counts only entries that are cell objects with an editable flag, skipping plain
			// strings such as InvoiceURL. The 43 matches the number of columns InvoicesAllColumns
			// offers.
			if (r.get(strKey) instanceof JSONObject && r.getJSONObject(strKey).has("editable")) nCells++;
		}
		assertEquals(43, nCells);
		// The links are page URIs for invoice 11 and order 50.
		assertEquals("?PageID=invoice:D:11", r.getString("InvoiceURL"));
		assertEquals("?PageID=po:D:50", r.getString("OrderURL"));
		assertEquals(true, cell(r, "Chk"));
		assertEquals("60.00", cell(r, "Paid"));
		assertEquals("Y", r.getJSONObject("Paid").getString("editable"));
		assertEquals("INV-11", cell(r, "Invoice#"));
		assertEquals("MO-11", cell(r, "MFG Order#"));
		assertEquals("PO-50", cell(r, "Order"));
		assertEquals("Proj", cell(r, "Project"));
		assertEquals("10.00", cell(r, "CashDisc"));
		assertEquals("100.00", cell(r, "Inv Comm"));
		// The 100 expected less the 60 paid.
		assertEquals("40.00", cell(r, "Inv Comm Bal"));
		assertEquals("900.00", cell(r, "Inv Sales"));
		// The 1000 total price less the 60 paid and the 10 cash discount, while Inv Sales shows
		// the 900 material total.
		assertEquals("930.00", cell(r, "Inv Sales Bal"));
		assertEquals("", cell(r, "Inv Paid"));
		assertEquals("60.00", cell(r, "Inv Profit Paid"));
		// The 100 expected less the 60 paid and the 10 discount.
		assertEquals("30.00", cell(r, "Inv Profit Bal"));
		assertEquals("200.00", cell(r, "PO Comm"));
		// 60 from payment 1 and 30 from payment 2 across the order's two invoices.
		assertEquals("90.00", cell(r, "PO Comm Paid"));
		// The order's 200 commission less the 90 paid.
		assertEquals("110.00", cell(r, "PO Comm Bal"));
		// Earnings of 200 on the 2000 order total give 10 percent.
		assertAmount("10", cell(r, "PO Comm%"));
		assertEquals("2,000.00", cell(r, "PO Sales"));
		// The INV-11 and INV-12 totals, 1000 + 500; PO Sales Bal is 2000 less this.
		assertEquals("1,500.00", cell(r, "PO Inv"));
		assertEquals("500.00", cell(r, "PO Sales Bal"));
		assertEquals("", cell(r, "PO Profit"));
		assertAmount("100", cell(r, "Agency Split"));
		assertEquals("T1", cell(r, "Workgroup"));
		assertEquals("A-100", cell(r, "Account"));
		assertEquals("Cust One", cell(r, "Customer"));
		assertEquals("Acme Mfg", cell(r, "MFG"));
		assertEquals("ACC1 60%, ACC2 40%", cell(r, "Reps"));
		assertEquals(false, cell(r, "Close Inv."));
		assertEquals(false, cell(r, "Disputed"));
		assertEquals("N", r.getJSONObject("Inv Comm").getString("editable"));
		r = rows.getJSONObject(1);
		assertEquals(false, cell(r, "Chk"));
		// INV-12 expects 50, payment 2 paid 30
		assertEquals("20.00", cell(r, "Inv Comm Bal"));
		assertEquals("30.00", cell(r, "Inv Profit Paid"));

		counters();
		// rowID is the position in InvoiceRows, so 1 is the INV-12 line.
		j = call("InvoicesData", P1, "UPDATE", "{\"rowID\": 1, \"data\": {\"name\": \"Paid\", \"value\": \"20\"}}");
		assertTrue(j.getBoolean("Updated"));
		r = j.getJSONObject("UpdatedData");
		assertEquals("20.00", cell(r, "Paid"));
		// Paying 20 meets what INV-12 still expects, 50 - 30. The balance drops to 0 and the line
		// is closed both in the reply and in the table.
		assertEquals("0.00", cell(r, "Inv Comm Bal"));
		assertEquals(true, cell(r, "Close Inv."));
		assertAmount("20", paid(1, 12));
		assertEquals("Y", closed(12));
		assertEquals(1, counters().getInt("InvoicesData"));
		// a read-only column or no row saves nothing
		assertFalse(call("InvoicesData", P1, "UPDATE", "{\"rowID\": 0, \"data\": {\"name\": \"Inv Comm\", \"value\": \"5\"}}").getBoolean("Updated"));
		assertFalse(call("InvoicesData", P1, "UPDATE", "{\"rowID\": -1, \"data\": {\"name\": \"Paid\", \"value\": \"5\"}}").getBoolean("Updated"));
		// rowID 9 lies past the two rows, like -1 before it.
		assertFalse(call("InvoicesData", P1, "UPDATE", "{\"rowID\": 9, \"data\": {\"name\": \"Paid\", \"value\": \"5\"}}").getBoolean("Updated"));
		// INV-11 keeps its 60 and the counter stays at 1 after the three refused updates.
		assertAmount("60", paid(1, 11));
		assertEquals(1, counters().getInt("InvoicesData"));

		// a posted payment's cells are read-only
		r = call("InvoicesData", P2, "GET", "").getJSONArray("InvoiceRows").getJSONObject(0);
		// Payment 2 is posted, so its cells come back flagged read-only and greyed.
		assertEquals("N", r.getJSONObject("Paid").getString("editable"));
		assertEquals("#D1D1D1", r.getJSONObject("Paid").getString("background"));
		assertEquals("Y", cell(r, "Chk"));

		// a customer payment closes its sell invoice once the invoice's price is paid
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, DistributorID, TotalPrice, ExpectedEarnings) VALUES ('D', 14, 'INV-14', 'Y', 'C1', 1500, 200)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, DistributorID, Posted) VALUES ('D', 3, 'Y', 'C-3', 'C1', 'N')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 3, 'D', 14, 0)");
		String strPaid = "{\"rowID\": 0, \"data\": {\"name\": \"Paid\", \"value\": \"%s\"}}";
		// 300 is already more than the 200 earnings yet short of the 1500 price, so the line stays
		// open; paying 1500 closes it.
		assertEquals(false, cell(call("InvoicesData", "payment:D:3", "UPDATE", String.format(strPaid, "300")).getJSONObject("UpdatedData"), "Close Inv."));
		assertEquals(true, cell(call("InvoicesData", "payment:D:3", "UPDATE", String.format(strPaid, "1500")).getJSONObject("UpdatedData"), "Close Inv."));
		// so does a vendor payment, though the invoice's commission is paid sooner
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, ManufacturerID, TotalPrice, ExpectedEarnings) VALUES ('D', 15, 'INV-15', 'N', 'M1', 800, 40)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, ManufacturerID, Posted) VALUES ('D', 4, 'V', 'C-4', 'M1', 'N')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 4, 'D', 15, 0)");
		// 40 would meet INV-15's earnings but leaves it open, and only the full 800 price closes
		// it.
		assertEquals(false, cell(call("InvoicesData", "payment:D:4", "UPDATE", String.format(strPaid, "40")).getJSONObject("UpdatedData"), "Close Inv."));
		assertEquals(true, cell(call("InvoicesData", "payment:D:4", "UPDATE", String.format(strPaid, "800")).getJSONObject("UpdatedData"), "Close Inv."));
	}

	@Test
	void adjustmentsAddUpdateAndRemove() throws Exception
	{
		// A deduction on payment 2 sits beside payment 1's so the test can show that updates and
		// removals never reach it.
		exec("INSERT INTO CHSC_PAYMENT_DEDUCTION (DBID, PaymentID, Sequence, AmountPaid, Description) VALUES ('D', 2, 0, 4, 'Other')");
		JSONArray rows = call("AdjustmentsData", P1, "GET", "").getJSONArray("AdjustmentRows");
		assertEquals(1, rows.length());
		// Row IDs have the form adjustment:DBID:PaymentID:Sequence.
		assertEquals("adjustment:D:1:0", rows.getJSONObject(0).getString("id"));
		assertEquals("Freight", cell(rows.getJSONObject(0), "Description"));
		assertEquals("5.00", cell(rows.getJSONObject(0), "Amount"));
		counters();

		// With maxIndex=0, the new row gets sequence 1.
		JSONObject j = action("AddNewAdjustment&maxIndex=0", "{}");
		assertTrue(j.getBoolean("Added"));
		assertEquals("adjustment:D:1:1", j.getJSONObject("NewRow").getString("id"));
		assertEquals(2L, ((Number)db("SELECT COUNT(*) FROM CHSC_PAYMENT_DEDUCTION WHERE PaymentID = 1")).longValue());
		assertEquals(1, counters().getInt("AdjustmentsData"));
		// Adding an adjustment raises only its own section's counter.
		assertEquals(0, counters().getInt("InvoicesData"));

		String strRow = "{\"rowID\": \"adjustment:D:1:1\", \"index\": 1, \"data\": {\"name\": ";
		assertTrue(call("AdjustmentsData", P1, "UPDATE", strRow + "\"Description\", \"value\": \"Short ship\"}}").getBoolean("Updated"));
		j = call("AdjustmentsData", P1, "UPDATE", strRow + "\"Amount\", \"value\": \"12.50\"}}");
		assertEquals("12.50", cell(j.getJSONObject("UpdatedData"), "Amount"));
		assertEquals("Short ship", db("SELECT Description FROM CHSC_PAYMENT_DEDUCTION WHERE PaymentID = 1 AND Sequence = 1"));
		assertAmount("12.50", db("SELECT AmountPaid FROM CHSC_PAYMENT_DEDUCTION WHERE PaymentID = 1 AND Sequence = 1"));
		// The add, the description and the amount each raised the counter, giving 3.
		assertEquals(3, counters().getInt("AdjustmentsData"));
		// another payment's row is not touched
		assertFalse(call("AdjustmentsData", P1, "UPDATE", "{\"rowID\": \"adjustment:D:2:0\", \"index\": 0, \"data\": {\"name\": \"Amount\", \"value\": \"1\"}}")
				.getBoolean("Updated"));

		// Removal checks the row ID: another payment's row and an ID without a sequence are both
		// refused.
		assertFalse(action("RemoveAdjustment", "{\"data\": {\"rowID\": \"adjustment:D:2:0\", \"index\": 0}}").getBoolean("Removed"));
		assertFalse(action("RemoveAdjustment", "{\"data\": {\"rowID\": \"adjustment:D:1\", \"index\": 0}}").getBoolean("Removed"));
		assertTrue(action("RemoveAdjustment", "{\"data\": {\"rowID\": \"adjustment:D:1:0\", \"index\": 0}}").getBoolean("Removed"));
		rows = call("AdjustmentsData", P1, "GET", "").getJSONArray("AdjustmentRows");
		assertEquals(1, rows.length());
		assertEquals("Short ship", cell(rows.getJSONObject(0), "Description"));
		assertEquals(1L, ((Number)db("SELECT COUNT(*) FROM CHSC_PAYMENT_DEDUCTION WHERE PaymentID = 1")).longValue());
		// Payment 2's deduction still holds its 4.
		assertAmount("4", db("SELECT AmountPaid FROM CHSC_PAYMENT_DEDUCTION WHERE PaymentID = 2"));
	}

	@Test
	void amountsForwardedOffersPostedDifferencesAndSavesTheAmountUsed() throws Exception
	{
		// Payment 3, posted and paying nothing, becomes a second offered row listed after C-2.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, CheckAmount, CheckDate, ManufacturerID, Posted)"
				+ " VALUES ('D', 3, 'N', 'C-3', 40, DATE '2026-02-10', 'M1', 'Y')");
		JSONArray rows = call("AmountsForwardedData", P1, "GET", "").getJSONArray("ForwardedRows");
		assertEquals(2, rows.length());
		assertEquals("C-3", cell(rows.getJSONObject(1), "Check"));
		JSONObject r = rows.getJSONObject(0);
		// Row IDs have the form forward:DBID:PaymentID:source DBID:source PaymentID.
		assertEquals("forward:D:1:D:2", r.getString("id"));
		assertEquals("C-2", cell(r, "Check"));
		// Payment 2's 80 check less the 30 it pays on INV-12 leaves 50 available. With nothing
		// used yet, Balance is also 50 and Amount is blank.
		assertEquals("50.00", cell(r, "Available"));
		assertEquals("50.00", cell(r, "Balance"));
		assertEquals("", cell(r, "Amount"));
		// a posted payment is offered none of the others
		assertEquals(0, call("AmountsForwardedData", P2, "GET", "").getJSONArray("ForwardedRows").length());
		counters();

		String strRow = "{\"rowID\": \"forward:D:1:D:2\", \"index\": 0, \"data\": {\"name\": \"Amount\", \"value\": ";
		JSONObject j = call("AmountsForwardedData", P1, "UPDATE", strRow + "\"20\"}}");
		assertTrue(j.getBoolean("Updated"));
		// 50 available less 20 used.
		assertEquals("30.00", cell(j.getJSONObject("UpdatedData"), "Balance"));
		assertAmount("20", db("SELECT AmountUsed FROM CHSC_PAYMENTFOWARD WHERE PaymentID = 1 AND FowardPaymentID = 2"));
		// A second amount replaces the first instead of adding to it, and the table still holds a
		// single forwarding row.
		assertTrue(call("AmountsForwardedData", P1, "UPDATE", strRow + "\"25\"}}").getBoolean("Updated"));
		assertAmount("25", db("SELECT AmountUsed FROM CHSC_PAYMENTFOWARD WHERE PaymentID = 1 AND FowardPaymentID = 2"));
		assertEquals(1L, ((Number)db("SELECT COUNT(*) FROM CHSC_PAYMENTFOWARD")).longValue());
		// Two saved amounts give a counter of 2.
		assertEquals(2, counters().getInt("AmountsForwardedData"));
		// A row ID that names payment 2 as the receiver is refused on payment 1's URI.
		assertFalse(call("AmountsForwardedData", P1, "UPDATE", "{\"rowID\": \"forward:D:2:D:1\", \"index\": 0, \"data\": {\"name\": \"Amount\", \"value\": \"5\"}}")
				.getBoolean("Updated"));

		rows = call("AmountsForwardedData", P1, "GET", "").getJSONArray("ForwardedRows");
		assertEquals(2, rows.length());
		assertEquals("25.00", cell(rows.getJSONObject(0), "Amount"));
		assertEquals("C-3", cell(rows.getJSONObject(1), "Check"));
		JSONObject g = call("GeneralData", P1, "GET", "");
		// 140 - 60 + 5 + 25 = 110 shows the amount forwarded adding to the Difference.
		assertEquals("25.00", g.getString("Forwarded"));
		// 140 - 60 + 5 + 25
		assertEquals("110.00", g.getString("Difference"));
	}

	@Test
	void columnLayoutsAreSavedPerUserWithDefaultsOtherwise() throws Exception
	{
		// The All lists come sorted by name, while each User list gives its section's default
		// layout in its own order.
		List<String> all = columnNames(call("InvoicesAllColumns", P1, "GET", ""));
		assertEquals(43, all.size());
		assertEquals("Account", all.get(0));
		assertEquals("Total Credit", all.get(42));
		assertEquals(List.of("Chk", "Paid", "Invoice#", "MFG Order#", "Close Inv.", "Order", "Close Ord.", "Inv Comm", "Inv Date", "PO Comm",
				"PO Comm Bal", "PO Date", "Due Date", "Disputed", "Account", "Customer", "Reps"), columnNames(call("InvoicesUserColumns", P1, "GET", "")));
		assertEquals(List.of("AccountID", "Amount", "Description", "InvoiceNumber", "PONumber"), columnNames(call("AdjustmentsAllColumns", P1, "GET", "")));
		assertEquals(List.of("Description", "Amount", "AccountID", "PONumber", "InvoiceNumber"), columnNames(call("AdjustmentsUserColumns", P1, "GET", "")));
		assertEquals(List.of("Amount", "Available", "Balance", "Check", "Date"), columnNames(call("AmountsForwardedAllColumns", P1, "GET", "")));
		assertEquals(List.of("Check", "Date", "Amount", "Available", "Balance"), columnNames(call("AmountsForwardedUserColumns", P1, "GET", "")));

		// A column without a width is still accepted, and the same layout is saved for all three
		// sections.
		String strColumns = "{\"data\": {\"columns\": [{\"columnName\": \"Amount\", \"width\": 90}, {\"columnName\": \"Check\"}]}}";
		for (String strSection : new String[] { "Invoices", "Adjustments", "AmountsForwarded" })
		{
			call(strSection + "UserColumns", P1, "UPDATE", strColumns);
			JSONObject j = call(strSection + "UserColumns", P1, "GET", "");
			assertEquals(List.of("Amount", "Check"), columnNames(j), strSection);
			assertEquals(90, j.getJSONArray("columns").getJSONObject(0).getInt("width"));
		}
		// The invoices layout is stored in the preferences table under TESTER with its own area
		// name.
		assertNotNull(db("SELECT VarValue FROM OASIS_PREFERENCES WHERE UserID = 'TESTER' AND Area = 'payment_invoices_bom_columns'"));
		// Another user sees the defaults: 17 invoice columns, 5 adjustment columns and Check first
		// for amounts forwarded.
		System.setProperty("oasis.user", "OTHER");
		try
		{
			assertEquals(17, columnNames(call("InvoicesUserColumns", P1, "GET", "")).size());
			assertEquals(5, columnNames(call("AdjustmentsUserColumns", P1, "GET", "")).size());
			assertEquals("Check", columnNames(call("AmountsForwardedUserColumns", P1, "GET", "")).get(0));
		}
		finally
		{
			// Restores TESTER, the user the other tests run as.
			System.setProperty("oasis.user", "TESTER");
		}
		// an empty layout falls back to the defaults
		call("InvoicesUserColumns", P1, "UPDATE", "{\"data\": {\"columns\": []}}");
		assertEquals(17, columnNames(call("InvoicesUserColumns", P1, "GET", "")).size());
	}

	@Test
	void addNewInvoiceAmountValidatesAddsAndSets() throws Exception
	{
		String strBody = "{\"data\": {\"validAction\": \"%s\", \"invoiceNumber\": \"%s\", \"paidAmount\": %s}}";
		// Validate on INV-12, whose line pays 0, finds it valid and saves the 20 at once.
		JSONObject j = action("AddNewInvoiceAmount", String.format(strBody, "Validate", "INV-12", "20"));
		assertTrue(j.getBoolean("Found"));
		assertTrue(j.getBoolean("Valid"));
		assertTrue(j.getBoolean("Saved"));
		assertAmount("20", paid(1, 12));

		// a line already paid is not overwritten by Validate
		j = action("AddNewInvoiceAmount", String.format(strBody, "Validate", "INV-11", "15"));
		// INV-11 already pays 60, so Validate only reports 60 + 15 = 75 and the new 15, without
		// saving.
		assertFalse(j.getBoolean("Valid"));
		assertEquals("60.00", j.getString("AmountPaid"));
		assertEquals("75.00", j.getString("NewTotalPaid"));
		assertEquals("15.00", j.getString("NewPaid"));
		assertFalse(j.getBoolean("Saved"));
		assertAmount("60", paid(1, 11));

		// Add puts the 15 on top of the 60, while Set then replaces the amount outright.
		assertTrue(action("AddNewInvoiceAmount", String.format(strBody, "Add", "INV-11", "15")).getBoolean("Saved"));
		assertAmount("75", paid(1, 11));
		assertTrue(action("AddNewInvoiceAmount", String.format(strBody, "Set", "INV-11", "40")).getBoolean("Saved"));
		assertAmount("40", paid(1, 11));

		// An unknown invoice number is neither found nor saved.
		j = action("AddNewInvoiceAmount", String.format(strBody, "Set", "INV-99", "40"));
		assertFalse(j.getBoolean("Found"));
		assertFalse(j.getBoolean("Saved"));
	}

	@Test
	void rescanAndShowInvoicesAddAndDropLines() throws Exception
	{
		String strCount = "SELECT COUNT(*) FROM CHSC_PAYMENTLINK WHERE PaymentID = 1";
		// INV-13 is the only invoice payment 1 had no line for, so Rescan brings the count to
		// three.
		assertTrue(action("RescanInvoices", "{}").getBoolean("Saved"));
		assertEquals(3L, ((Number)db(strCount)).longValue());
		assertEquals(3, call("InvoicesData", P1, "GET", "").getJSONArray("InvoiceRows").length());

		// payment 2 closes INV-13, which payment 1 pays nothing on
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid, CloseInvoice) VALUES ('D', 2, 'D', 13, 30, 'Y')");
		assertTrue(action("ShowUnpaidInvoices", "{}").getBoolean("Saved"));
		// Once payment 2 closes INV-13, ShowUnpaidInvoices drops payment 1's empty line on it.
		assertEquals(2L, ((Number)db(strCount)).longValue());
		// Rescan then adds nothing back and reports no save, and ShowAllInvoices without
		// showClosed changes nothing either.
		assertFalse(action("RescanInvoices", "{}").getBoolean("Saved"));
		assertFalse(action("ShowAllInvoices", "{}").getBoolean("Saved"));
		// With showClosed the closed INV-13 line returns, and INV-11 keeps its 60.
		assertTrue(action("ShowAllInvoices&showClosed=true", "{}").getBoolean("Saved"));
		assertEquals(3L, ((Number)db(strCount)).longValue());
		assertAmount("60", paid(1, 11));
	}

	@Test
	void selectInvoicesAndPostPayment() throws Exception
	{
		// Every line is set to 0, and INV-11's close flag reads N.
		assertTrue(action("UnSelectAllInvoices", "{}").getBoolean("Saved"));
		assertAmount("0", paid(1, 11));
		assertAmount("0", paid(1, 12));
		assertEquals("N", closed(11));

		// each line pays what its invoice still expects: 100 on INV-11, 50 - 30 on INV-12
		assertTrue(action("SelectAllInvoices", "{}").getBoolean("Saved"));
		assertAmount("100", paid(1, 11));
		assertAmount("20", paid(1, 12));
		assertEquals("Y", closed(11));
		assertEquals("Y", closed(12));

		// check 100 + deduction 5 spread in order: INV-11 due 100 - cash discount 10, INV-12 gets the rest
		action("UnSelectAllInvoices", "{}");
		assertTrue(action("SelectBalanceInvoices", "{\"data\": {\"checkAmount\": 100}}").getBoolean("Saved"));
		assertAmount("90", paid(1, 11));
		// The 15 is short of INV-12's outstanding 20, so that line stays open.
		assertAmount("15", paid(1, 12));
		assertEquals("Y", closed(11));
		assertEquals("N", closed(12));

		// Posting sets Posted to Y and turns on the editor's postedState.
		assertTrue(action("PostPayment", "{}").getBoolean("Saved"));
		assertEquals("Y", db("SELECT Posted FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		assertTrue(call("GetUpdateIDs", P1, null, "").getBoolean("postedState"));
		// a posted payment's selection is left alone
		assertFalse(action("SelectAllInvoices", "{}").getBoolean("Saved"));
		assertFalse(action("UnSelectAllInvoices", "{}").getBoolean("Saved"));
		assertAmount("90", paid(1, 11));
		assertTrue(action("UnPostPayment", "{}").getBoolean("Saved"));
		assertEquals("N", db("SELECT Posted FROM CHSC_PAYMENT WHERE PaymentID = 1"));
		// An empty action name is no operation and saves nothing.
		assertFalse(action("", "{}").getBoolean("Saved"));

		// a customer payment pays each invoice's total, even when nothing is posted on it yet
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, DistributorID, TotalPrice) VALUES ('D', 14, 'INV-14', 'Y', 'C1', 1500)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, DistributorID, Posted) VALUES ('D', 3, 'Y', 'C-3', 'C1', 'N')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 3, 'D', 14, 0)");
		assertTrue(call("PaymentEditorActions", "payment:D:3", "SelectAllInvoices", "{}").getBoolean("Saved"));
		// 1500 is INV-14's total price, and the invoice has no expected earnings set.
		assertAmount("1500", paid(3, 14));

		// Select Balance on a vendor payment whose lines Rescan added without amounts pays each
		// invoice's remaining total, not its earnings
		String strInvoice = "INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, ManufacturerID, TotalPrice, ExpectedEarnings) VALUES ('D', ?, ?, 'V', 'M1', ?, ?)";
		exec(strInvoice, 15, "INV-15", 800, 40);
		exec(strInvoice, 16, "INV-16", 1200, 60);
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, BuySell, CheckNumber, ManufacturerID, Posted) VALUES ('D', 4, 'V', 'C-4', 'M1', 'N')");
		// Payment 2 already pays 500 on INV-16, leaving 700 of its 1200 total.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 16, 500)");
		// a payment with no lines has no total to balance against
		assertEquals(" - ", call("GeneralData", "payment:D:4", "GET", "").getString("TotalCommission"));
		// Rescan adds lines for the new invoices with no amount, so paid reads null.
		assertTrue(call("PaymentEditorActions", "payment:D:4", "RescanInvoices", "{}").getBoolean("Saved"));
		assertNull(paid(4, 15));
		assertTrue(call("PaymentEditorActions", "payment:D:4", "SelectBalanceInvoices", "{\"data\": {\"checkAmount\": 1500}}").getBoolean("Saved"));
		// 1500 covers INV-15's 800 and the 700 left on INV-16 exactly, so both lines close.
		assertAmount("800", paid(4, 15));
		assertAmount("700", paid(4, 16));
		assertEquals(2L, ((Number)db("SELECT COUNT(*) FROM CHSC_PAYMENTLINK WHERE PaymentID = 4 AND CloseInvoice = 'Y'")).longValue());
	}

	@Test
	void canDoPrintRefusesADeductionWithAnAmountAndNoDescription() throws Exception
	{
		JSONObject j = call("CanDoPrint", P1, "GET", "");
		assertTrue(j.getBoolean("CanPrint"));
		assertFalse(j.getJSONObject("Messages").has("HasHardStop"));
		assertEquals(0, j.getJSONObject("Messages").getJSONArray("Notices").length());

		exec("INSERT INTO CHSC_PAYMENT_DEDUCTION (DBID, PaymentID, Sequence, AmountPaid, Description) VALUES ('D', 1, 1, 0, NULL)");
		// A zero-amount deduction with no description does not block printing.
		assertTrue(call("CanDoPrint", P1, "GET", "").getBoolean("CanPrint"));

		exec("INSERT INTO CHSC_PAYMENT_DEDUCTION (DBID, PaymentID, Sequence, AmountPaid, Description) VALUES ('D', 1, 2, 3, ' ')");
		// An amount of 3 with a blank description is a hard stop under this header.
		j = call("CanDoPrint", P1, "GET", "");
		assertFalse(j.getBoolean("CanPrint"));
		assertTrue(j.getJSONObject("Messages").getBoolean("HasHardStop"));
		assertEquals("Blank adjustment description.", j.getJSONObject("Messages").getString("MessageHeader"));
		// only payment 1's deductions count
		assertTrue(call("CanDoPrint", P2, "GET", "").getBoolean("CanPrint"));
	}
}
