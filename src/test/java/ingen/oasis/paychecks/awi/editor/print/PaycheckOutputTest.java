/*
 * Renders the created paycheck through the editor's OutputDialog_process once as an .xlsx and once
 * as a .pdf, then reads each back with POI and a PDF text extractor. Only the file name differs
 * between the two runs, so the extension is what picks the format. Each output call seeds and
 * creates its own paycheck in its own temporary directory, so the tests share no data or files.
 * The row helper flattens a sheet row to pipe-separated text, so whole rows can be compared as
 * strings.
 */
package ingen.oasis.paychecks.awi.editor.print;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.paychecks.awi.dialogs.api.CreateNewPaycheckTest;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;

import java.io.File;
import java.nio.file.Files;

import norian.util.WaitForMeMonitor;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The paycheck editor's output: a workbook with Details and Summary sheets per account and a
 * Totals sheet, and a PDF with one document per account; on the paycheck CreateNewPaycheck writes.
 */
class PaycheckOutputTest
{
	/**
	 * Writes the created paycheck's output to a file of that name, as the editor's Output... does.
	 */
	static File output(String strName) throws Exception
	{
		UserContext context = context();
		CreateNewPaycheckTest.data();
		PMT_PAYCHECK p = CreateNewPaycheckTest.create(context);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		// The process finds the paycheck to print from the editor URI set on the control data.
		cr.getControlData().setURI("PaycheckEditor:paycheck:" + p.getDBID() + ":" + p.getPaycheckID());
		File file = new File(Files.createTempDirectory("paycheck").toFile(), strName);
		WaitForMeMonitor mon = new WaitForMeMonitor();
		// The process runs on this thread, so the file is complete once run returns, and the
		// length check can only see finished output.
		new OutputDialog_process().getProcess(cr, mon, "", null, file).run(context);
		assertTrue(file.length() > 0);
		return file;
	}

	/** The row's cells from the first, as text or as numbers rounded to cents. */
	static String row(Sheet sheet, int nRow)
	{
		StringBuilder sb = new StringBuilder();
		Row r = sheet.getRow(nRow);
		// getLastCellNum is one past the last cell index. A missing cell still receives its
		// separator, so an empty column shows as two adjacent bars.
		for (int nCol = 0; nCol < r.getLastCellNum(); nCol++)
		{
			if (nCol > 0) sb.append('|');
			if (r.getCell(nCol) == null) continue;
			switch (r.getCell(nCol).getCellType())
			{
				// Numbers become two decimals, so 240 prints as "240.00". Cell types other than
				// numeric and string add nothing to the text.
				case NUMERIC: sb.append(String.format("%.2f", r.getCell(nCol).getNumericCellValue())); break;
				case STRING: sb.append(r.getCell(nCol).getStringCellValue()); break;
				default: break;
			}
		}
		return sb.toString();
	}

	@Test
	void workbookHasDetailsAndSummaryPerAccountAndTotals() throws Exception
	{
		try (Workbook wb = WorkbookFactory.create(output("paycheck.xlsx")))
		{
			// The count is a Details and a Summary sheet for each of the three accounts, plus
			// Totals.
			assertEquals(7, wb.getNumberOfSheets());
			assertEquals("A1 - Details", wb.getSheetName(0));
			assertEquals("A1 - Summary", wb.getSheetName(1));
			assertEquals("A3 - Summary", wb.getSheetName(5));
			assertEquals("Totals", wb.getSheetName(6));

			Sheet details = wb.getSheetAt(0);
			assertTrue(row(details, 0).startsWith("Manufacturer|Invoice#|Invoice Date|PO Number|Customer|Sales|Received"));
			// sales are scaled by the 60% split and PO-1's 80% agency share: 500 * 0.6 * 0.8
			assertTrue(row(details, 1).startsWith("Acme Corp|INV-1|"), row(details, 1));
			assertTrue(row(details, 1).endsWith("|PO-1|Customer One|240.00|90.00|30.00|27.00|11.25||38.25|Tower"), row(details, 1));
			assertTrue(row(details, 2).endsWith("|PO-2|Customer One|950.00|1000.00|-50.00|||82.20|82.20|Mall"), row(details, 2));
			assertEquals("** ADJUSTMENT **|||PO-1||||||||-25.00|", row(details, 3));
			// Each total is the sum of the rows above it, for example 240.00 + 950.00 = 1190.00
			// and 38.25 + 82.20 - 25.00 = 95.45.
			assertEquals("** TOTALS **|||||1190.00|1090.00|-20.00|27.00|11.25|82.20|95.45|", row(details, 4));

			Sheet summary = wb.getSheetAt(1);
			assertEquals("Acme Corp|240.00|90.00|30.00|27.00|11.25||38.25", row(summary, 1));
			assertEquals("Customer One|950.00|1000.00|-50.00|||82.20|82.20", row(summary, 2));
			assertEquals("** ADJUSTMENT **|||||||-25.00", row(summary, 3));
			// The summary repeats the details without the invoice, date, PO and customer columns.
			assertEquals("** TOTALS **|1190.00|1090.00|-20.00|27.00|11.25|82.20|95.45|", row(summary, 4));

			Sheet totals = wb.getSheetAt(6);
			assertEquals("Account|Sales|Received|Receivable|Comm|Overage|Margin|Paid", row(totals, 0));
			// This is the A2 row. The A1 row at index 1 is not asserted.
			assertEquals("A2|160.00|60.00|20.00|45.00|15.00||60.00", row(totals, 2));
			assertEquals("A3|||||||40.00", row(totals, 3));
			// These totals run across accounts: 1190 + 160 = 1350, 27 + 45 = 72, 11.25 + 15 =
			// 26.25, and paid 95.45 + 60 + 40 = 195.45.
			assertEquals("*** TOTALS ***|1350.00|1150.00|0.00|72.00|26.25|82.20|195.45", row(totals, 4));
		}
	}

	@Test
	void pdfHasADocumentPerAccountAndATablePerManufacturer() throws Exception
	{
		File file = output("paycheck.pdf");
		PdfReader reader = new PdfReader(file.getAbsolutePath());
		StringBuilder sb = new StringBuilder();
		try
		{
			PdfTextExtractor text = new PdfTextExtractor(reader);
			// PDF page numbers start at 1, so the loop runs up to and including the page count.
			for (int nPage = 1; nPage <= reader.getNumberOfPages(); nPage++)
				sb.append(text.getTextFromPage(nPage)).append('\n');
		}
		finally
		{
			reader.close();
		}
		// each document starts on a new page with its title
		String[] astrDocs = sb.toString().split("Pay check");
		assertEquals(4, astrDocs.length, sb.toString());
		String strA1 = astrDocs[1];
		assertTrue(strA1.contains("A1"), strA1);
		assertTrue(strA1.contains("Acme Corp") && strA1.contains("Resell"), strA1);
		assertTrue(strA1.contains("INV-1") && strA1.contains("INV-2"), strA1);
		assertTrue(strA1.contains("274.00") && strA1.contains("82.20"), strA1);
		String strA2 = astrDocs[2];
		assertTrue(strA2.contains("A2") && strA2.contains("INV-1") && strA2.contains("45.00"), strA2);
		// A2's document has only the vendor invoice, so neither the resell table nor INV-2
		// appears.
		assertFalse(strA2.contains("Resell") || strA2.contains("INV-2"), strA2);
		String strA3 = astrDocs[3];
		// A3 is paid with no invoice lines, as its Totals row above shows only the paid amount.
		assertTrue(strA3.contains("A3") && !strA3.contains("INV-"), strA3);
	}
}
