/*
 * Collects per-account summary rows and writes them as a Totals worksheet. add stores each row by
 * account ID and also folds it into sumGT; only rows added before addTab appear on the sheet.
 * addTab writes an 8-column header, then one row per stored account in the key order returned by
 * getAndSortKeys. It ends with a totals row summed afresh from the stored rows.
 */
package ingen.oasis.paychecks.awi.editor.print;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.xls.XLSTableWriter;

public class GrandTotalsTab 
{
	UserContext context;
	XLSTableWriter xls;
	/**
	 * Running total of every row passed to add, including rows whose account ID was already
	 * present.
	 */
	SummaryRow sumGT = new SummaryRow("Grand Totals");	
	/**
	 * One summary row per account ID; a repeated ID replaces the earlier row here.
	 */
	HashMap<String, SummaryRow> hGrandTotals = new HashMap<String, SummaryRow>();
	
	public GrandTotalsTab(UserContext context, XLSTableWriter xls)
	{
		this.context = context;
		this.xls = xls;
	}
	
	public void add(String strAccountID, SummaryRow sum)
	{
		// A duplicate ID overwrites the map entry, while sumGT.add below still counts both rows.
		hGrandTotals.put(strAccountID, sum);
		sumGT.add(sum);
	}
	
	/**
	 * nSheet selects the sheet to create, named Totals, and is reused to auto-size its columns.
	 */
	public void addTab(int nSheet) throws Exception
	{
		int nRow = 0;
		int nCol = 0;
		
		xls.setCreateSheetIndex(nSheet);
		xls.setSheetName(nSheet, "Totals");
		
		// Worksheet Header
		
		nCol = 0;
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Account");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Sales");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Received");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Receivable");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Comm");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Overage");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Margin");
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR);	xls.setValue(nRow, nCol++, "Paid");
		nRow++;			
		
		// The printed totals are re-summed from the map, so a replaced duplicate counts once here
		// even though sumGT holds it twice.
		SummaryRow sum = new SummaryRow("GT");
		for (String strKey : norian.util.HashMap.getAndSortKeys(hGrandTotals))
		{
			SummaryRow row = hGrandTotals.get(strKey);
			sum.add(row);
			
			nCol = 0;
			// The first column shows the row's own company label from SummaryRow, not the map key
			// it was stored under.
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setValue(nRow, nCol++, row.getCompany()); 
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getSales());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getReceived());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getReceivable());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getCommission());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getOverage());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getMargin());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);	xls.setCurrencyValue(nRow, nCol++, row.getPaid());
			nRow++;			
		}
		
		// Totals
		
		nCol = 0;
		// With no accounts added, the sheet holds only the header and this totals row.
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "*** TOTALS ***"); 
		
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getSales());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getReceived());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getReceivable());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getCommission());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getOverage());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getMargin());
		xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getPaid());

		nRow++;
		
		// After the totals row nCol is 8, matching the header, so each used column is auto-sized.
		for (int nC = 0; nC < nCol; nC++)
			xls.autoSizeColumn(nSheet, nC);
	}
}
