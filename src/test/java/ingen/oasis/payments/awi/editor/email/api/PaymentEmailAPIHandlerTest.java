/*
 * Tests that drive the payment e-mail handler through Api.call, with a query string naming the api
 * and a JSON body, over rows seeded by data(). The first test checks what GetPaymentData returns
 * for a commission payment, a vendor payment, a missing payment and an unknown api name. The
 * second drafts a message with GetSendMessages and reads the text of the attached PDF's first
 * page. It then calls GetPaymentData again to confirm that the print options passed to
 * GetSendMessages were saved. Each test calls data() before any handler call.
 */
package ingen.oasis.payments.awi.editor.email.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import java.io.File;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * E-mailing a payment through the API server: its data with the saved print options, and the
 * draft message with the reconciliation PDF attached (nothing is sent).
 */
class PaymentEmailAPIHandlerTest
{
	/**
	 * Class name given to Api.call on every call in this class.
	 */
	static final String HANDLER = "ingen.oasis.payments.awi.editor.email.api.PaymentEmailAPIHandler";

	/**
	 * User TESTER with a signature; commission payment D:1 (check CHK-1) paying 100.00 on INV-11
	 * and 40.00 on INV-12, both of customer C1; vendor payment D:2.
	 */
	static void data() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_USERS (UserID, FullName) VALUES ('TESTER', 'Tess Tester')");
		// The draft's Content is expected to end with this preference value, so changing it
		// changes the assertion on the message body.
		exec("INSERT INTO OASIS_PREFERENCES (UserID, Area, Name, VarValue) VALUES ('TESTER', '@@@@DEFAULT@@@@', 'istad_swing_Message_Signature', 'Tess')");
		// CheckAmount 140 is the sum of the two links below (100 + 40), which the PDF reports as
		// its total; BuySell 'N' comes back as Commissioned and 'V' as Vendor.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, CheckAmount, ManufacturerID, BuySell) VALUES ('D', 1, 'CHK-1', 140, 'M1', 'N')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, BuySell) VALUES ('D', 2, 'CHK-2', 'M1', 'V')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID, DistributorID, ExpectedEarnings) VALUES ('D', 11, 'INV-11', 'M1', 'C1', 100)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID, DistributorID, ExpectedEarnings) VALUES ('D', 12, 'INV-12', 'M1', 'C1', 50)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 11, 100)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 12, 40)");
	}

	@Test
	void paymentDataGivesTheKindTheLinkAndTheDefaultPrintOptions() throws Exception
	{
		data();
		// The uri parameter is URL-encoded, with %3A for each colon, and the reply echoes it
		// decoded in "uri".
		JSONObject p = Api.call(HANDLER, "api=GetPaymentData&uri=payment%3AD%3A1", "").getJSONObject("PaymentData");
		assertEquals("Commissioned", p.getString("PaymentType"));
		assertEquals("CHK-1", p.getString("CheckNumber"));
		assertEquals(1, p.getInt("PaymentID"));
		assertEquals("payment:D:1", p.getString("uri"));
		assertEquals("?PageID=payment%3AD%3A1", p.getString("PaymentURL"));
		assertFalse(p.getBoolean("HasMessage"));
		JSONObject o = p.getJSONObject("PrintOptions");
		// With no options saved yet, grouping is empty and sorting is on invoice number.
		assertEquals("", o.getString("GroupSelection"));
		assertEquals("InvNum", o.getString("SortOnSelection"));
		assertEquals(5, o.getJSONArray("GroupOptions").length());
		assertEquals("Workgroup", o.getJSONArray("GroupOptions").getJSONObject(4).getString("text"));
		assertEquals(10, o.getJSONArray("SortOnOptions").length());

		assertEquals("Vendor", Api.call(HANDLER, "api=GetPaymentData&uri=payment%3AD%3A2", "").getJSONObject("PaymentData").getString("PaymentType"));
		// For a payment that does not exist, the reply holds nothing but HasMessage false.
		assertEquals("{\"HasMessage\":false}", Api.call(HANDLER, "api=GetPaymentData&uri=payment%3AD%3A9", "").getJSONObject("PaymentData").toString());
		// An unknown api name is reported in an Exception field of the reply instead of being
		// thrown to the caller.
		assertTrue(Api.call(HANDLER, "api=Other", "").getString("Exception").contains("No api available for Other"));
	}

	@Test
	void sendMessagesDraftsTheReconciliationPDFAndKeepsThePrintOptions() throws Exception
	{
		data();
		// Here PaymentData is wrapped in "data"; the empty reply checked at the end comes from a
		// body without that wrapper, for payment 9.
		JSONObject j = Api.call(HANDLER, "api=GetSendMessages", "{\"data\": {\"PaymentData\": {\"DBID\": \"D\", \"PaymentID\": 1,"
				+ " \"PrintOptions\": {\"GroupSelection\": \"2\", \"SortOnSelection\": \"AmtPaid\"}}}}");
		assertEquals(1, j.getJSONArray("messages").length(), j.toString());
		JSONObject msg = j.getJSONArray("messages").getJSONObject(0);
		assertEquals("OASIS", msg.getString("Subject"));
		assertEquals("TESTER", msg.getString("From"));
		// Two newlines and then the signature, with no other text.
		assertEquals("\n\nTess", msg.getString("Content"));
		assertEquals("payment:D:1", msg.getString("URI"));
		assertFalse(msg.getBoolean("Sent"));
		assertEquals(0, msg.getInt("InitialViewItem"));
		JSONObject item = msg.getJSONArray("Items").getJSONObject(0);
		assertEquals("application/pdf", item.getString("MimeType"));
		File pdf = new File(item.getString("Path"));
		assertTrue(pdf.isFile());
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		String strText = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(strText.contains("Commission Check Reconciliation"), strText);
		assertTrue(strText.contains("CHK-1"), strText);
		assertTrue(strText.contains("Total Paid: 140.00"), strText);
		// sorted on the amount paid, grouped by customer
		assertTrue(strText.matches("(?s).*INV-12.*40\\.00.*INV-11.*100\\.00.*"), strText);
		assertTrue(strText.contains("Customer: C1"), strText);

		// Reading the options back shows that GetSendMessages saved the GroupSelection and
		// SortOnSelection it was sent.
		JSONObject o = Api.call(HANDLER, "api=GetPaymentData&uri=payment%3AD%3A1", "").getJSONObject("PaymentData").getJSONObject("PrintOptions");
		assertEquals("2", o.getString("GroupSelection"));
		assertEquals("AmtPaid", o.getString("SortOnSelection"));

		assertEquals("{}", Api.call(HANDLER, "api=GetSendMessages", "{\"PaymentData\": {\"DBID\": \"D\", \"PaymentID\": 9}}").toString());
	}
}
