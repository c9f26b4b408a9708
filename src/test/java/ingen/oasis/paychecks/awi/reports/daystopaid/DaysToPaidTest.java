/*
 * Opens DaysToPaidPage on seeded invoices and payments and reads its table per company. It then
 * narrows the table by timeframe and invoice type through control values and the Update action,
 * and writes the workbook through OutputDialog_process with the same ControlRegistry. paid() ties
 * each invoice to a payment with the same ID, so an invoice's days are DateReceived minus
 * InvoiceDate.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.controls.Table;
import ingen.oasis.paychecks.awi.reports.daystopaid.print.OutputDialog_process;

import istad.chs.UserContext;

import java.io.File;
import java.nio.file.Files;

import norian.iui.table2.ITableModel;
import norian.util.WaitForMeMonitor;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

/**
 * The Days to Paid page: days from invoice to payment by company over a timeframe, on screen and
 * as a workbook.
 */
class DaysToPaidTest
{
	/**
	 * Commission invoices of M1 paid after 10, 20 and 30 days (one paid before its date, not
	 * counted) and a 2025 one; a sell invoice of customer C1 paid in two parts after 10 and 22 days.
	 */
	static void data() throws Exception
	{
		// ManufacturerName is what the page shows as the company.
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName) VALUES ('M1', 'ACME', 'Acme Corp')");
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Customer One')");
		paid(1, "N", "2026-03-01", "M1", null, "2026-03-11");
		paid(2, "N", "2026-03-05", "M1", null, "2026-03-25");
		paid(3, "N", "2026-03-10", "M1", null, "2026-04-09");
		// This payment comes one day before the invoice date, and the negative interval is left
		// out of the statistics.
		paid(4, "N", "2026-03-20", "M1", null, "2026-03-19");
		paid(5, "N", "2025-03-01", "M1", null, "2025-06-01");
		paid(6, "Y", "2026-03-01", null, "C1", "2026-03-11");
		// This second payment on invoice 6 lands 22 days after the invoice date.
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, DistributorID, DateReceived) VALUES ('D', 99, 'C1', TIMESTAMP '2026-03-23 00:00:00')");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 99, 'D', 6, 10)");
	}

	static void paid(int nInvoice, String strBuySell, String strInvoiceDate, String strMFG, String strCustomer, String strReceived) throws Exception
	{
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, BuySell, ManufacturerID, DistributorID) VALUES ('D', ?, ?, ?, ?, ?, ?)",
				nInvoice, "INV-" + nInvoice, java.sql.Timestamp.valueOf(strInvoiceDate + " 00:00:00"), strBuySell, strMFG, strCustomer);
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, ManufacturerID, DistributorID, DateReceived) VALUES ('D', ?, ?, ?, ?)",
				nInvoice, strMFG, strCustomer, java.sql.Timestamp.valueOf(strReceived + " 00:00:00"));
		// Every seeded payment link pays 10.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', ?, 'D', ?, 10)", nInvoice, nInvoice);
	}

	/** Company, min, max, average and variance of each row, rows joined by "; ". */
	static String rows(ITableModel m)
	{
		StringBuilder sb = new StringBuilder();
		for (int nRow = 0; nRow < m.getRowCount(); nRow++)
		{
			if (nRow > 0) sb.append("; ");
			// Reads only the first five columns, company through variance, separated by single
			// spaces.
			for (int nCol = 0; nCol < 5; nCol++) sb.append(nCol > 0 ? " " : "").append(m.getValueAt(nRow, nCol));
		}
		return sb.toString();
	}

	@Test
	void daysToPaidOnScreenAndAsWorkbook() throws Exception
	{
		UserContext context = context();
		data();
		DaysToPaidPage page = new DaysToPaidPage();
		page.open(context, "DaysToPaid", null);
		ControlRegistry cr = (ControlRegistry)page.getControlRegistry();
		Table table = (Table)cr.getControl("table");
		// opened on this year to today, all invoice types; pmt.DateReceived - inv.InvoiceDate in days
		String strAcme = "Acme Corp 10 30 20 100";
		String strCustomer = "Customer One 10 22 16 72";
		String str = rows(table);
		// The order of company rows is not fixed, so either order is accepted.
		assertTrue(str.equals(strAcme + "; " + strCustomer) || str.equals(strCustomer + "; " + strAcme), str);

		cr.setControlValue("timeframe", "03/01/2026:03/31/2026");
		// Only the commission type is on, so only the manufacturer row is left.
		cr.setControlValue("commissioned", "Y");
		cr.fireAction("Update");
		assertEquals(strAcme, rows(table));
		cr.setControlValue("commissioned", "N");
		// Switching commission off and sell on leaves only the customer row.
		cr.setControlValue("sell", "Y");
		cr.fireAction("Update");
		assertEquals(strCustomer, rows(table));

		// the workbook repeats the last selection kept in the session
		File file = new File(Files.createTempDirectory("dtp").toFile(), "days.xls");
		new OutputDialog_process().getProcess(cr, new WaitForMeMonitor(), "XLS", null, file).run(context);
		try (Workbook wb = WorkbookFactory.create(file))
		{
			assertEquals(2, wb.getNumberOfSheets());
			Sheet sheet = wb.getSheet("Days To Paid");
			assertEquals("Company", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Variance", sheet.getRow(0).getCell(4).getStringCellValue());
			assertEquals("Customer One", sheet.getRow(1).getCell(0).getStringCellValue());
			// Statistics are written as text cells, so "16" is read as a string.
			assertEquals("16", sheet.getRow(1).getCell(3).getStringCellValue());
			assertEquals("72", sheet.getRow(1).getCell(4).getStringCellValue());
			// The workbook holds only the customer row from the last Update.
			assertNull(sheet.getRow(2));
			Sheet filter = wb.getSheet("Filter by");
			assertEquals("03/01/2026:03/31/2026", filter.getRow(0).getCell(1).getStringCellValue());
			// The Filter by sheet records the timeframe and the chosen invoice type.
			assertEquals("Sell", filter.getRow(1).getCell(1).getStringCellValue());
		}
	}
}
