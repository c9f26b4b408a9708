/*
 * Tests the payment editor's upload apis over HTTP, posting to a handler URL fixed to payment D:1
 * and switching to D:2 or D:3 with String.replace. upload() sends a file as multipart form data
 * and get() posts an empty JSON body. link() reads the saved amount and close flag straight from
 * CHSC_PAYMENTLINK, and assertAmount() compares amounts by value. workbook() turns rows into .xls
 * or .xlsx bytes. LoadXLSorCSV runs in two steps: action=UPDATE parses a file into headers and
 * rows, and a later action=GET&method=apply writes those rows into the payment's invoice links.
 * LoadManufacturerCSV applies its rows and returns a report file in one call.
 */
package ingen.oasis.payments.awi.editor.spreadsheet.api;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.Api;

import istad.chs.UserLogin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The payment editor's uploads through the API server: LoadManufacturerCSV (a CSV of invoice
 * numbers and paid amounts, with its report) and LoadXLSorCSV (a sheet read into cells, then
 * applied).
 */
class PaymentSpreadsheetApiTest
{
	/**
	 * The URL already carries the payment uri and ends with '&', so each test appends only its own
	 * query.
	 */
	static final String HANDLER = "/api/ingen.oasis.payments.awi.editor.api.PaymentEditorHandler?uri=payment%3AD%3A1&";

	/**
	 * Manufacturer M1; unposted payment D:1 (check CHK-1) with lines on INV-11 (expected 100.00,
	 * PO-11) and INV-12 (expected 50.00, already 10.00 paid on it); posted payment D:2.
	 */
	static void data() throws Exception
	{
		context();
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M1', 'ACME')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, BuySell) VALUES ('D', 1, 'CHK-1', 'M1', 'N')");
		// Posted 'Y' makes D:2 the payment on which both upload apis refuse to load.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, BuySell, Posted) VALUES ('D', 2, 'CHK-2', 'M1', 'N', 'Y')");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID, RelatedOrder, ExpectedEarnings) VALUES ('D', 11, 'INV-11', 'M1', 'PO-11', 100)");
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, ManufacturerID, RelatedOrder, ExpectedEarnings) VALUES ('D', 12, 'INV-12', 'M1', 'PO-12', 50)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 1, 'D', 11)");
		// INV-12 starts at 10.00 paid, so later tests can show that applied amounts replace this
		// value.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 1, 'D', 12, 10)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 2, 'D', 11)");
	}

	/**
	 * Posts the file as multipart/form-data to the handler with the query.
	 */
	static JSONObject upload(String strQuery, String strFileName, byte[] abFile) throws Exception
	{
		// One part, named "file", with the given filename, between "--XB" and the closing
		// "--XB--", with CRLF line ends as multipart requires; the boundary must match the one in
		// the Content-Type header.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + strFileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(abFile);
		out.write("\r\n--XB--\r\n".getBytes(StandardCharsets.UTF_8));
		return new JSONObject(Api.send(HANDLER + strQuery, HttpRequest.BodyPublishers.ofByteArray(out.toByteArray()),
				"multipart/form-data; boundary=XB").body());
	}

	static JSONObject get(String strQuery) throws Exception
	{
		// An empty JSON post carries no file; it is used for apply calls and for the upload call
		// made without a file.
		return new JSONObject(Api.post(HANDLER + strQuery, "", "application/json").body());
	}

	/**
	 * What CHSC_PAYMENTLINK holds for the line of payment D:1 on the invoice, and its close flag.
	 */
	static Object[] link(int nInvoiceID) throws Exception
	{
		// Queries the database directly rather than through the handler; res.next() fails the test
		// when payment D:1 has no link to the invoice.
		try (PreparedStatement ps = UserLogin.getContext().getAnyConnection()
				.prepareStatement("SELECT AmountPaid, CloseInvoice FROM CHSC_PAYMENTLINK WHERE DBID = 'D' AND PaymentID = 1 AND InvoiceID = ?"))
		{
			ps.setInt(1, nInvoiceID);
			try (ResultSet res = ps.executeQuery())
			{
				assertTrue(res.next());
				return new Object[] { res.getBigDecimal(1), res.getString(2) };
			}
		}
	}

	static void assertAmount(String strExpected, Object o)
	{
		assertNotNull(o, "amount");
		// compareTo ignores scale, so a stored 100 or 100.0000 equals "100.00".
		assertEquals(0, new BigDecimal(strExpected).compareTo(new BigDecimal(o.toString())), strExpected + " <> " + o);
	}

	@Test
	void manufacturerCSVAppliesPaidAmountsAndReportsEachRowAsPDFAndExcel() throws Exception
	{
		data();
		// Three rows: comma-separated and found, tab-separated with an unknown invoice, and a
		// non-numeric amount, expected as Found, NOT FOUND and ERROR.
		byte[] abCSV = "INV-11,100.00\nINV-99\t7.50\nINV-12,abc\n".getBytes(StandardCharsets.UTF_8);
		JSONObject j = upload("api=LoadManufacturerCSV&action=UPDATE&output=PDF", "paid.csv", abCSV);
		File pdf = new File(j.getString("FilePath"));
		assertEquals("PaymentCSVLoad.pdf", j.getString("FileName"));
		assertTrue(pdf.isFile());
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		String strText = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(strText.contains("Payment CSV Load"), strText);
		// The report row shows the invoice, the amount given, the status, the related order and
		// the invoice's expected amount.
		assertTrue(strText.matches("(?s).*INV-11\\s+100\\.00\\s+Found\\s+PO-11\\s+100\\.00.*"), strText);
		assertTrue(strText.matches("(?s).*INV-99\\s+7\\.50\\s+NOT FOUND.*"), strText);
		assertTrue(strText.matches("(?s).*INV-12\\s+abc\\s+ERROR.*"), strText);

		// the same report as a spreadsheet, the file sent as the raw body with a filename
		j = new JSONObject(Api.post(HANDLER + "api=LoadManufacturerCSV&action=UPDATE&output=excel&filename=paid.csv",
				"INV-12,40\n", "text/csv").body());
		File xlsx = new File(j.getString("FilePath"));
		assertEquals("PaymentCSVLoad.xlsx", xlsx.getName());
		try (Workbook wb = WorkbookFactory.create(new FileInputStream(xlsx)))
		{
			Sheet sheet = wb.getSheetAt(0);
			int nHeader = -1;
			// Scans every row for the "Invoice#" header cell, since the report puts other rows
			// above its table; the last match wins.
			for (Row row : sheet)
			{
				if ("Invoice#".equals(row.getCell(0) == null ? null : row.getCell(0).toString())) nHeader = row.getRowNum();
			}
			assertTrue(nHeader >= 0);
			Row row = sheet.getRow(nHeader + 1);
			assertEquals("INV-12", row.getCell(0).toString());
			assertEquals("40.00", row.getCell(1).toString());
			assertEquals("Found", row.getCell(2).toString());
			assertEquals("PO-12", row.getCell(3).toString());
			// 50.00 is INV-12's ExpectedEarnings, not the 40 just loaded.
			assertEquals("50.00", row.getCell(4).toString());
		}

		// refused: a posted payment, and a call without a file
		j = new JSONObject(Api.post(HANDLER.replace("D%3A1", "D%3A2") + "api=LoadManufacturerCSV&action=UPDATE&output=PDF&filename=paid.csv",
				"INV-11,5\n", "text/csv").body());
		assertEquals("Payment is already posted", j.getJSONObject("Message").getString("text"));
		// A call without a file returns only a message and no report path.
		j = get("api=LoadManufacturerCSV&action=UPDATE&output=PDF");
		assertEquals("Unable to process file upload", j.getJSONObject("Message").getString("text"));
		assertFalse(j.has("FilePath"));

		// saved by the two loads: INV-11 paid in full (closed); INV-12's 10.00 replaced by 40.00
		Object[] link = link(11);
		assertAmount("100.00", link[0]);
		assertEquals("Y", link[1]);
		link = link(12);
		assertAmount("40.00", link[0]);
		assertEquals("N", link[1]);
	}

	/**
	 * Double values become numeric cells and FormulaError values become error cells; anything
	 * else, null included, is cast to String. The workbook is written out and then closed, so it
	 * cannot be reused.
	 */
	static byte[] workbook(Workbook wb, Object[][] rows) throws Exception
	{
		Sheet sheet = wb.createSheet();
		for (int n = 0; n < rows.length; n++)
		{
			Row row = sheet.createRow(n);
			for (int c = 0; c < rows[n].length; c++)
			{
				if (rows[n][c] instanceof Double) row.createCell(c).setCellValue((Double)rows[n][c]);
				else if (rows[n][c] instanceof FormulaError) row.createCell(c).setCellErrorValue(((FormulaError)rows[n][c]).getCode());
				else row.createCell(c).setCellValue((String)rows[n][c]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		wb.close();
		return out.toByteArray();
	}

	/**
	 * Formats a returned row as "rowNum:v1|v2|…" with the quotes stripped, so text and numbers
	 * compare alike.
	 */
	static String values(JSONObject j, int nRow)
	{
		JSONObject row = j.getJSONArray("Rows").getJSONObject(nRow);
		return row.getInt("rowNum") + ":" + row.getJSONArray("values").join("|").replace("\"", "");
	}

	@Test
	void csvXlsAndXlsxAreReadIntoCells() throws Exception
	{
		data();
		// With hasHeaders=true the first line becomes Headers and rows are numbered from 1, and
		// the space in " 25.50" is dropped.
		JSONObject j = upload("api=LoadXLSorCSV&action=UPDATE&hasHeaders=true", "paid.csv",
				"Invoice,Amount Paid\nINV-11, 25.50\nINV-12,4\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("[\"Invoice\",\"Amount Paid\"]", j.getJSONArray("Headers").toString());
		assertEquals(2, j.getJSONArray("Rows").length());
		assertEquals("1:INV-11|25.50", values(j, 0));
		assertEquals("2:INV-12|4", values(j, 1));

		Object[][] rows = { { "INV-11", 25.5, "note" }, { "INV-12", 4.0 } };
		// Without hasHeaders, Headers are the column indexes and rows are numbered from 0; a short
		// row gets an empty last value, and 4.0 is read as "4".
		j = upload("api=LoadXLSorCSV&action=UPDATE", "paid.xls", workbook(new HSSFWorkbook(), rows));
		assertEquals("[0,1,2]", j.getJSONArray("Headers").toString());
		assertEquals("0:INV-11|25.5|note", values(j, 0));
		assertEquals("1:INV-12|4|", values(j, 1));

		j = upload("api=LoadXLSorCSV&action=UPDATE&hasHeaders=true", "paid.xlsx",
				workbook(new XSSFWorkbook(), new Object[][] { { "Invoice", "Paid" }, { "INV-12", 9.75 } }));
		assertEquals("[\"Invoice\",\"Paid\"]", j.getJSONArray("Headers").toString());
		assertEquals(1, j.getJSONArray("Rows").length());
		assertEquals("1:INV-12|9.75", values(j, 0));

		// Only the extension decides whether the file is accepted; .txt is refused through the
		// Exception field.
		j = upload("api=LoadXLSorCSV&action=UPDATE", "paid.txt", "x".getBytes(StandardCharsets.UTF_8));
		assertTrue(j.getString("Exception").contains("File type (extension) not currently supported"), j.toString());
		j = new JSONObject(Api.post(HANDLER.replace("D%3A1", "D%3A2") + "api=LoadXLSorCSV&action=UPDATE&filename=paid.csv", "INV-11,1\n", "text/csv").body());
		assertEquals("Payment is already posted", j.getJSONObject("Message").getString("text"));
	}

	@Test
	void appliedSheetAmountsReplaceEachInvoicesPaidAmount() throws Exception
	{
		data();
		// Two rows on INV-12 (30 and 15.25) and one on the unknown INV-99 (7).
		upload("api=LoadXLSorCSV&action=UPDATE&hasHeaders=true", "paid.csv",
				"Invoice,Amount Paid\nINV-12,30\nINV-99,7\nINV-12,15.25\n".getBytes(StandardCharsets.UTF_8));
		JSONObject j = get("api=LoadXLSorCSV&action=GET&method=apply");
		// INV-12's rows add up to 45.25 applied, and INV-99's 7 is listed as not found.
		assertEquals("Import applied: 45.25\n Amount not found: 7.00", j.getJSONObject("Message").getString("text"));
		// a second apply skips the rows already added
		j = get("api=LoadXLSorCSV&action=GET&method=apply");
		assertEquals("Import applied: \n Amount not found: 7.00", j.getJSONObject("Message").getString("text"));

		// a spreadsheet's columns found by their headers, wherever they are
		upload("api=LoadXLSorCSV&action=UPDATE&hasHeaders=true", "paid.xlsx", workbook(new XSSFWorkbook(),
				new Object[][] { { "Note", "Amount Paid", "Invoice" }, { "a", 60.0, "INV-11" }, { "b", 12.5, "INV-11" } }));
		j = get("api=LoadXLSorCSV&action=GET&method=apply");
		assertEquals("Import applied: 72.50\n Amount not found: ", j.getJSONObject("Message").getString("text"));

		// saved: the rows of INV-12 replace its 10.00, those of INV-11 add up
		assertAmount("45.25", link(12)[0]);
		assertAmount("72.50", link(11)[0]);
	}

	@Test
	void aSheetIsAppliedToItsOwnPaymentFromItsOwnCellsOrNotAtAll() throws Exception
	{
		data();
		// A second open payment D:3 with its own link on INV-11, used to check that a sheet is
		// kept per payment.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, BuySell) VALUES ('D', 3, 'CHK-3', 'M1', 'N')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 3, 'D', 11)");
		String strSheet = "api=LoadXLSorCSV&action=UPDATE&hasHeaders=true";
		String strApply = "api=LoadXLSorCSV&action=GET&method=apply";
		// a sheet uploaded for D:1 is not applied to D:3
		upload(strSheet, "paid.csv", "Invoice,Amount Paid\nINV-11,20\n".getBytes(StandardCharsets.UTF_8));
		// Applying from D:3 finds nothing to apply, because the sheet was uploaded for D:1.
		JSONObject j = new JSONObject(Api.post(HANDLER.replace("D%3A1", "D%3A3") + strApply, "", "application/json").body());
		assertEquals("Import applied: \n Amount not found: ", j.getJSONObject("Message").getString("text"));

		// a blank cell before the amount; cents that add up to INV-11's 100.00 close it
		upload(strSheet, "paid.xlsx", workbook(new XSSFWorkbook(), new Object[][] { { "Invoice", "Note", "Amount Paid" },
				{ "INV-11", "a", 98.8 }, { "INV-12", null, 9.75 }, { "INV-11", "b", 1.2 } }));
		get(strApply);
		assertEquals("Y", link(11)[1]);
		assertAmount("9.75", link(12)[0]);

		// no amount to apply: an error cell, or no amount column in this sheet
		upload(strSheet, "paid.xlsx", workbook(new XSSFWorkbook(), new Object[][] { { "Invoice", "Amount Paid" }, { "INV-12", FormulaError.DIV0 } }));
		get(strApply);
		// "Amount" is not the "Amount Paid" header, so this sheet has no amount column and INV-11
		// keeps its 100.00.
		upload(strSheet, "paid.xlsx", workbook(new XSSFWorkbook(), new Object[][] { { "Invoice", "Check", "Amount" }, { "INV-11", 123.0, 5.0 } }));
		get(strApply);
		assertAmount("9.75", link(12)[0]);
		assertAmount("100.00", link(11)[0]);

		// an apply that fails keeps none of its rows
		upload(strSheet, "paid.csv", "Invoice,Amount Paid\nINV-11,5\nINV-12,99999999999999\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("Error applying invoices", get(strApply).getJSONObject("Message").getString("title"));
		assertAmount("100.00", link(11)[0]);
	}
}
