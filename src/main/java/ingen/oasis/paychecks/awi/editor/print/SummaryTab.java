/*
 * Writes one spreadsheet sheet that summarises a paycheck document by receivable company. addTab
 * selects and names the sheet, groups the given invoices into one SummaryRow per company name,
 * then writes a header row, one row per company, an adjustment row holding the document's
 * deduction total and a totals row taken from the caller's SummaryRow. Each cell gets its
 * background colour before its value, and columns are auto-sized only after every row exists. The
 * XLSTableWriter given to the constructor is shared with the caller, so addTab writes into
 * whatever workbook that writer already holds.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.HashMap;

import norian.math.BDMath;
import norian.xls.XLSTableWriter;

public class SummaryTab {

	UserContext 	context;
	XLSTableWriter 	xls;
	
	public SummaryTab(UserContext context, XLSTableWriter xls) {
		this.context 	= context;
		this.xls 		= xls;
	}
	
	public void addTab(PMT_PAYCHECK_DOCUMENT pd, LinkInvoice[] lis, SummaryRow sum, int nSheet) throws Exception {

		int nRow = 0;
		int nCol = 0;
		
		// setValue and setBackgroundColor below take only a row and a column, so the target sheet
		// is chosen here before any cell is written. For account ID A17 the sheet is named "A17 -
		// Summary".
		this.xls.setCreateSheetIndex(nSheet);
		this.xls.setSheetName(nSheet, pd.getAccountID() + " - Summary");
		
		// Invoices with the same receivable company name are merged into one SummaryRow. For
		// example, three invoices for two companies give two map entries, and the second invoice
		// for a company is added to the row that the first one created.
		HashMap<String, SummaryRow> hSummary = new HashMap<String, SummaryRow>();

		for(LinkInvoice li : lis) {
			String strCompany = li.getReceivableCompanyName();
			
			SummaryRow s = hSummary.get(strCompany);
			if(s==null) {
				s = new SummaryRow(li.getReceivableCompanyName());
				hSummary.put(strCompany, s);
			}
			s.add(li);
		
		}
		
		// HEADERS
		nCol=0;
		// Row 0 holds eight labels in the same column order that the company, adjustment and
		// totals rows use below.
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Company");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Sales");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Received");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Receivable");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Comm");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Overage");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Margin");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);
		xls.setValue(nRow, nCol++, "Paid");
		nRow++;

		// Company rows start at row 1 and follow the key order returned by getAndSortKeys, not the
		// HashMap's own order. With three companies they fill rows 1 to 3.
		for(String strKey : norian.util.HashMap.getAndSortKeys(hSummary)) {
			SummaryRow row = hSummary.get(strKey);
			
			nCol = 0;
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setValue(nRow, nCol++, row.getCompany());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getSales());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getReceived());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getReceivable());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getCommission());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getOverage());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getMargin());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, row.getPaid());
			nRow++;
		}
		
		{
			// bd stays null when the document has no deductions, so the Paid cell is then written
			// with null like the blank cells beside it. Otherwise bd accumulates each deduction's
			// amount paid.
			BigDecimal bd = null;
			for(PMT_PAYCHECK_DEDUCTION l : pd.getDeductions())
				bd = BDMath.add(bd, l.getAmountPaid());
			
			nCol = 0;
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setValue(nRow, nCol++, "** ADJUSTMENT **");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			// Columns 1 to 6 are written as empty currency cells so that the adjustment amount
			// lines up under the Paid header.
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, null);
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, bd);
			nRow++;
		}
		
		{
			// The totals come from the sum argument, not from hSummary, so the caller decides what
			// this row shows. With three companies this row lands on row 5, after the adjustment
			// row at row 4.
			nCol = 0;
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setValue(nRow, nCol++, "** TOTALS **");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getSales());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getReceived());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getReceivable());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getCommission());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getOverage());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getMargin());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			xls.setCurrencyValue(nRow, nCol++, sum.getPaid());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);
			// This extra empty ninth cell leaves nCol at 9 when the row ends.
			xls.setValue(nRow, nCol++, "");
			nRow++;
		}
		
		// nCol still holds the count left by the totals row, so columns 0 to 8 are sized here.
		// Sizing runs last so that it sees the widest content of every row.
		for(int nC=0; nC<nCol; nC++) {
			xls.autoSizeColumn(nSheet, nC);
		}
		
		
	}
}
