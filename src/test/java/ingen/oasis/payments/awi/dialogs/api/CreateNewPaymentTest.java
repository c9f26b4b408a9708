/*
 * Creates payments through the CreateNewPayment dialog API for each payment type and checks what
 * was stored. The handler answers with a PaymentURI. create strips its ?PageID= prefix,
 * URL-decodes the rest and loads the payment it names. With access denied, the call must give a
 * message and add no row.
 */
package ingen.oasis.payments.awi.dialogs.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class CreateNewPaymentTest
{
	static final String HANDLER = "ingen.oasis.payments.awi.dialogs.api.CreateNewPayment";

	/**
	 * strCompany is raw JSON spliced into the body, so callers pass an object literal.
	 */
	static CHSC_PAYMENT create(UserContext context, String strType, String strCompany) throws Exception
	{
		JSONObject j = Api.call(HANDLER, "", "{\"data\": {\"paymentType\": \"" + strType + "\", \"company\": " + strCompany + "}}");
		String strURI = URLDecoder.decode(j.getString("PaymentURI").substring("?PageID=".length()), StandardCharsets.UTF_8);
		return (CHSC_PAYMENT)new URIToObject(strURI).getFirstTransactionDBO(context);
	}

	@Test
	void eachPaymentTypeForItsCompany() throws Exception
	{
		UserContext context = context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M1', 'ACME')");
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Customer One')");
		CHSC_PAYMENT p = create(context, "commissioned", "{\"ManufacturerID\": \"M1\"}");
		assertEquals("M1", p.getManufacturerID());
		// commissioned is stored as BuySell N, vendor and vendorsample as V, and resell keeps the
		// customer as DistributorID.
		assertEquals("N", p.get("BuySell"));
		assertEquals("C1", create(context, "resell", "{\"CustomerID\": \"C1\"}").get("DistributorID"));
		assertEquals("V", create(context, "vendor", "{\"ManufacturerID\": \"M1\"}").get("BuySell"));
		assertEquals("V", create(context, "vendorsample", "{\"ManufacturerID\": \"M1\"}").get("BuySell"));
		// All four payments were created today, so getForDays with 0 days finds them.
		assertEquals(4, CHSC_PAYMENT.getForDays(context, 0, false).length);

		System.setProperty("oasis.access.denied", "16384:1");
		JSONObject j = Api.call(HANDLER, "", "{\"data\": {\"paymentType\": \"vendor\", \"company\": {\"ManufacturerID\": \"M1\"}}}");
		System.clearProperty("oasis.access.denied");
		assertEquals("No Access to Create Payments.", j.getString("Message"));
		assertFalse(j.has("PaymentURI"));
		// The count is still four, so the refused call wrote nothing.
		assertEquals(4, CHSC_PAYMENT.getForDays(context, 0, false).length);
	}
}
