/*
 * Checks the accounting periods API handler. Two periods are added through method=add, and the
 * listing then shows them with the creator's full name and the notes. With access denied, the
 * listing gives a message in place of rows.
 */
package ingen.oasis.payments.awi.accounting.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class AccountingPeriodsHandlerTest
{
	static final String HANDLER = "ingen.oasis.payments.awi.accounting.api.AccountingPeriodsHandler";

	@Test
	void addListAndAdminAccess() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_USERS (UserID, FullName) VALUES ('TESTER', 'Tess Ter')");
		// The spaces around the label are trimmed, and the new period comes back under
		// newPeriod.Label.value.
		JSONObject j = Api.call(HANDLER, "method=add", "{\"data\": {\"newPeriod\": {\"label\": \" 2026-12 \", \"notes\": \"year end\"}}}");
		assertEquals("2026-12", j.getJSONObject("newPeriod").getJSONObject("Label").getString("value"));
		Api.call(HANDLER, "method=add", "{\"data\": {\"newPeriod\": {\"label\": \"2027-01\"}}}");

		JSONObject list = Api.call(HANDLER, "method=listing", "");
		JSONArray rows = list.getJSONArray("rows");
		assertEquals(2, rows.length());
		// The first row's Period is 1, and By shows TESTER's full name taken from CHSC_USERS.
		assertEquals(1, rows.getJSONObject(0).getJSONObject("Period").getInt("value"));
		assertEquals("Tess Ter", rows.getJSONObject(0).getJSONObject("By").getString("value"));
		assertEquals("year end", rows.getJSONObject(0).getJSONObject("Notes").getString("value"));
		assertEquals(5, list.getJSONArray("columns").length());

		// The property is cleared straight after the one call so that later calls keep full
		// access.
		System.setProperty("oasis.access.denied", "16384:32");
		j = Api.call(HANDLER, "method=listing", "");
		System.clearProperty("oasis.access.denied");
		assertTrue(j.getBoolean("HasMessage"));
		assertFalse(j.has("rows"));
	}
}
