/*
 * Tests the order-search service through Api.call: RefreshSearch finds orders from a manufacturer
 * ID, a PO-number pattern and a resell flag, and GetRecentPONumber returns the last number
 * searched for. search() builds the JSON body with an empty customer, and value() reads one cell
 * of a returned order row. The data gives M1 its own orders and gives M2 none, so the search on M2
 * falls back to the children M2A and M2B.
 */
package ingen.oasis.payments.awi.editor.popick.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Finding an order to pick for a payment through the API server.
 */
class POFindAndPickServiceTest
{
	/**
	 * Class name given to Api.call on every call in this class.
	 */
	static final String HANDLER = "ingen.oasis.payments.awi.editor.popick.api.POFindAndPickService";

	/**
	 * Manufacturer M1 with orders AB-100 (commissioned, newest), AB/105 (resell) and XY-1;
	 * manufacturer M2 without orders, whose children M2A and M2B have AB-200 (vendor) and AB-300.
	 */
	static void data() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID) VALUES ('M1')");
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID) VALUES ('M2')");
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ParentID) VALUES ('M2A', 'M2')");
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ParentID) VALUES ('M2B', 'M2')");
		// POType values as the test shows them: 0 comes back as "commissioned", 2 as "customer"
		// (the only kind a resell search returns) and 3 as "vendor".
		String strSQL = "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, POType, AgencyTotalPrice, AgencyTotalCommission,"
				+ " CreateUserID, CreateDate) VALUES ('D', ?, ?, ?, 'C1', ?, ?, ?, 'U1', ?)";
		exec(strSQL, 1, "AB-100", "M1", 0, 1234.5, 61.73, java.sql.Timestamp.valueOf("2026-03-02 10:00:00"));
		exec(strSQL, 2, "AB/105", "M1", 2, 500, 25, java.sql.Timestamp.valueOf("2026-03-01 10:00:00"));
		exec(strSQL, 3, "XY-1", "M1", 0, 10, 1, java.sql.Timestamp.valueOf("2026-03-03 10:00:00"));
		exec(strSQL, 4, "AB-200", "M2A", 3, 10, 1, java.sql.Timestamp.valueOf("2026-03-03 10:00:00"));
		exec(strSQL, 5, "AB-300", "M2B", 0, 10, 1, java.sql.Timestamp.valueOf("2026-03-03 10:00:00"));
	}

	/**
	 * The customer filter is always sent empty, so only the manufacturer, the number pattern and
	 * the resell flag narrow the result.
	 */
	static JSONObject search(String strManufacturerID, String strPONumber, boolean bResell) throws Exception
	{
		return Api.call(HANDLER, "api=RefreshSearch", new JSONObject().put("data", new JSONObject().put("manufacturerID", strManufacturerID)
				.put("customerID", "").put("poNumber", strPONumber).put("isResell", bResell)).toString());
	}

	/**
	 * Each column of an order row is an object holding "value" (and "id"); toString lets numbers
	 * and text be compared as strings.
	 */
	static String value(JSONObject jOrder, String strColumn)
	{
		return jOrder.getJSONObject(strColumn).get("value").toString();
	}

	@Test
	void refreshSearchFindsOrdersByPatternAndRemembersTheNumber() throws Exception
	{
		data();
		// Before any search the remembered number is an empty string.
		assertEquals("", Api.call(HANDLER, "api=GetRecentPONumber", "").getString("PONumber"));

		// punctuation matches any text: "ab.10" finds AB-100 and AB/105, newest first
		JSONObject j = search("M1", "ab.10", false);
		assertTrue(j.getBoolean("HasData"));
		JSONArray cols = j.getJSONArray("Columns");
		assertEquals(7, cols.length());
		assertEquals("PO Number", cols.getJSONObject(2).getString("columnName"), cols.toString());
		JSONArray orders = j.getJSONArray("Orders");
		assertEquals(2, orders.length());
		JSONObject o = orders.getJSONObject(0);
		assertEquals("po:D:1", o.getString("uri"));
		assertEquals("commissioned", o.getString("type"));
		assertFalse(o.getBoolean("selected"));
		assertEquals("AB-100", value(o, "PO Number"));
		assertEquals("C1", value(o, "Customer"));
		assertEquals("M1", value(o, "MFG"));
		assertEquals("U1", value(o, "User"));
		assertEquals("2026-03-02 10:00:00", value(o, "Date"));
		// 1234.5 is shown with grouping and two decimals, "1,234.50".
		assertEquals("1,234.50", value(o, "Price"));
		assertEquals("61.73", value(o, "Comm"));
		// A cell id combines the row's index in Orders with its column name.
		assertEquals("rowId:1;columnId:PO Number", orders.getJSONObject(1).getJSONObject("PO Number").getString("id"));
		assertEquals("customer", orders.getJSONObject(1).getString("type"));

		// resell: sell orders only
		orders = search("M1", "AB", true).getJSONArray("Orders");
		assertEquals(1, orders.length());
		assertEquals("AB/105", value(orders.getJSONObject(0), "PO Number"));

		// none of the manufacturer's own: its first child with a match, and only that one
		orders = search("M2", "AB", false).getJSONArray("Orders");
		assertEquals(1, orders.length());
		assertEquals("AB-200", value(orders.getJSONObject(0), "PO Number"));
		assertEquals("vendor", orders.getJSONObject(0).getString("type"));

		// With no match, Orders is left out while the seven column definitions are still returned.
		j = search("M1", "ZZ", false);
		assertFalse(j.getBoolean("HasData"));
		assertFalse(j.has("Orders"));
		assertEquals(7, j.getJSONArray("Columns").length());
		// The number is remembered even when the search found nothing.
		assertEquals("ZZ", Api.call(HANDLER, "api=GetRecentPONumber", "").getString("PONumber"));
	}
}
