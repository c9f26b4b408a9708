/*
 * Exercises three payment API handlers through Api.call against fixed rows. Payment 1 has check
 * C-1, was received in 2026, sits in batch B-7, pays 300 on INV-11, has a Freight deduction and
 * forwards 30 from payment 2. Payment 2 has check C-2 and was received in 2023. PaymentListing and
 * PaymentListing_V2 are checked for their help output and search filters, and V2 also for needing
 * a key field or a date range of at most two years. PaymentTS is checked building one payment's
 * sections by key and listing an invoice's payments.
 */
package ingen.oasis.payments.awi.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * PaymentListing, PaymentListing_V2 and PaymentTS through the API server.
 */
class PaymentApiTest
{
	/**
	 * Handlers are named by full class name, so this prefix is joined to each simple name.
	 */
	static final String PKG = "ingen.oasis.payments.awi.api.";

	@BeforeEach
	void setUp() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_BATCH (DBID, BatchID, BatchCode) VALUES ('D', 7, 'B-7')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, DateReceived, CheckAmount, BatchDBID, BatchID) VALUES ('D', 1, 'C-1', 'M1', DATE '2026-03-01', 500, 'D', 7)");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, DateReceived, CheckAmount) VALUES ('D', 2, 'C-2', 'M2', DATE '2023-01-01', 80)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate) VALUES ('D', 11, 'INV-11', DATE '2026-02-01')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 11, 300)");
		exec("INSERT INTO CHSC_PAYMENT_DEDUCTION (DBID, PaymentID, Sequence, AmountPaid, Description) VALUES ('D', 1, 0, -5, 'Freight')");
		exec("INSERT INTO CHSC_PAYMENTFOWARD (DBID, PaymentID, FowardPaymentDBID, FowardPaymentID, AmountUsed) VALUES ('D', 1, 'D', 2, 30)");
	}

	@Test
	void paymentListingHelpAndSearch() throws Exception
	{
		// A help body returns the Find fields and the Columns in place of rows, with CheckNumber
		// and Type first.
		JSONObject help = Api.call(PKG + "PaymentListing", "", "{\"help\": \"\"}");
		assertEquals("CheckNumber", help.getJSONArray("Find").getJSONObject(0).getString("name"));
		assertEquals("Type", help.getJSONArray("Columns").getJSONObject(0).getString("name"));

		JSONObject j = Api.call(PKG + "PaymentListing", "", "{\"Find\": {\"Manufacturer\": \"M2\"}}");
		assertEquals(1, j.getInt("Count"));
		assertEquals("C-2", j.getJSONArray("Rows").getJSONObject(0).getString("CheckNumber"));
		// A top-level CheckNumber key also filters, and C* matches both checks.
		assertEquals(2, Api.call(PKG + "PaymentListing", "", "{\"CheckNumber\": \"C*\"}").getInt("Count"));
	}

	@Test
	void paymentListingV2NeedsAKeyOrATimeframeWithinTwoYears() throws Exception
	{
		assertTrue(Api.call(PKG + "PaymentListing_V2", "", "{\"help\": \"\"}").has("Columns"));
		JSONObject j = Api.call(PKG + "PaymentListing_V2", "", "{\"Find\": {\"Manufacturer\": \"M2\"}}");
		// A manufacturer alone is refused, and the reply also lists the key fields that would be
		// accepted.
		assertTrue(j.getString("Error").startsWith("Must provide a valid Date timeframe"));
		assertTrue(j.has("ValidKeySearchOptions"));
		// A range of six years is refused.
		j = Api.call(PKG + "PaymentListing_V2", "", "{\"Find\": {\"PaymentReceived\": \"01/01/2020:01/01/2026\"}}");
		assertEquals("Date timeframe must be within a 2 year timeframe.", j.getString("Error"));
		// Only payment 1 was received in 2026, so the 2026 range counts one.
		j = Api.call(PKG + "PaymentListing_V2", "", "{\"Find\": {\"PaymentReceived\": \"01/01/2026:12/31/2026\"}}");
		assertEquals(1, j.getInt("Count"));
		// Invoice# is a key search, so it needs no date range, and INV-11 leads to payment 1
		// through its payment link.
		j = Api.call(PKG + "PaymentListing_V2", "", "{\"Find\": {\"Invoice#\": \"INV-11\"}}");
		assertEquals("C-1", j.getJSONArray("Rows").getJSONObject(0).getString("CheckNumber"));
	}

	@Test
	void paymentTSByKeyOrByInvoice() throws Exception
	{
		// Each section names its columns, either as a comma list or as * for all; Invoices takes
		// an array.
		JSONObject j = Api.call(PKG + "PaymentTS", "", "{\"DBID\": \"D\", \"PaymentID\": \"1\", \"PaymentHeader\": \"CheckNumber,Batch,CheckAmount\","
				+ " \"Invoices\": [\"*\"], \"Adjustments\": \"Description,AmountPaid\", \"AmountsForwarded\": \"*\"}");
		JSONObject p = j.getJSONArray("PaymentTS").getJSONObject(0);
		assertEquals("C-1", p.getString("CheckNumber"));
		assertEquals("B-7", p.getString("Batch"));
		JSONObject inv = p.getJSONArray("Invoices").getJSONObject(0);
		assertEquals("INV-11", inv.getString("InvoiceNumber"));
		// Compared by value, so 300 and 300.00 count as equal whatever scale the JSON number has.
		assertEquals(0, new java.math.BigDecimal("300").compareTo(new java.math.BigDecimal(inv.get("AmountPaid").toString())));
		assertEquals("Freight", p.getJSONArray("Adjustments").getJSONObject(0).getString("Description"));
		JSONObject fwd = p.getJSONArray("AmountsForwarded").getJSONObject(0);
		// The forwarded row shows the check of payment 2, the payment the 30 came from.
		assertEquals("C-2", fwd.getString("CheckNumber"));

		// without a PaymentID the invoice's payments are given
		j = Api.call(PKG + "PaymentTS", "", "{\"DBID\": \"D\", \"ParentDBID\": \"D\", \"ParentID\": \"11\", \"PaymentHeader\": \"PaymentID\"}");
		JSONArray a = j.getJSONArray("PaymentTS");
		assertEquals(1, a.length());
		assertEquals("1", a.getJSONObject(0).get("PaymentID").toString());
		// A payment key without PaymentHeader gives this error and no sections.
		assertEquals("Must specify PaymentHeader=", Api.call(PKG + "PaymentTS", "", "{\"DBID\": \"D\", \"PaymentID\": \"1\"}").getString("Error"));
		assertTrue(Api.call(PKG + "PaymentTS", "", "{\"help\": \"\"}").length() > 0);
	}
}
