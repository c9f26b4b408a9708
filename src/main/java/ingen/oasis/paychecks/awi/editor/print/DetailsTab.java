/*
 * Writes one account's details worksheet into a shared XLSTableWriter. addTab selects and names
 * the sheet and writes a 13-column header. It then writes one row per LinkInvoice in the order
 * given, one row per paycheck deduction, and a totals row taken from the supplied SummaryRow, and
 * finally auto-sizes every written column. Two local cursors track the row and column, so each
 * data row must write its cells in the header's column order.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.xls.XLSTableWriter;

public class DetailsTab 
{
	/**
	 * Context used for the PO, manufacturer and distributor lookups while rows are written.
	 */
	UserContext context;
	/**
	 * Writer shared with the caller; addTab adds a sheet to it and writes the cells there.
	 */
	XLSTableWriter xls;
	
	public DetailsTab(UserContext context, XLSTableWriter xls)
	{
		this.context = context;
		this.xls = xls;	
	}
	
	/**
	 * nSheet is used both to create and name the sheet and to auto-size its columns at the end;
	 * the sheet name is the document's account ID followed by " - Details".
	 */
	public void addTab(PMT_PAYCHECK_DOCUMENT pd, LinkInvoice[] lis, SummaryRow sum, int nSheet) throws Exception
	{
		// nRow advances after each written row; nCol resets to 0 at the start of each row.
		int nRow = 0;
		int nCol = 0;
		
		xls.setCreateSheetIndex(nSheet);
		xls.setSheetName(nSheet, pd.getAccountID() + " - Details");
		
		///// Paycheck Details
		{			
			// Worksheet Header
			
			nCol = 0;
			// Header cells use HEADER_COLOR; the 13 titles fix the column order that every later
			// row follows.
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Manufacturer"); 
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Invoice#");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Invoice Date");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "PO Number");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Customer");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Sales");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Received");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Receivable");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Comm");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Overage");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Margin");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Paid");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.HEADER_COLOR); xls.setValue(nRow, nCol++, "Project Name");
			nRow++;			
			
			// LineItems
			
			for (LinkInvoice li : lis)
			{			
				CHSC_INVOICE inv = li.invoice;
				
				CHSC_PO po = inv.getPO(context);
				// The manufacturer defaults to Unknown. A resell invoice shows Resell, and any
				// other invoice shows the name found for its manufacturer ID.
				String strManufacturerID = "__Unknown__";
				String strManufacturerName = "Unknown";
				if (inv != null)
				{
					if (inv.isSell())
					{
						strManufacturerID  = "__RESELL__";
						strManufacturerName = "Resell";
					}
					else
					{
						strManufacturerID = inv.getManufacturerID();
						strManufacturerName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID);
					}
				}

				// The Customer column is the distributor name of the invoice's PO.
				String strCustomerName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, po.getDistributorID());
				
				nCol = 0;
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, strManufacturerName); 
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, inv.getInvoiceNumber());
				// Invoice number and date are written as plain values, unlike the currency columns
				// further right.
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, inv.getInvoiceDate());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, po.getPONumber());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, strCustomerName);
				// The money columns come from the LinkInvoice: material sell as Sales, then the
				// amount received now, the receivable, the commission, overage and margin takes,
				// and the total take under Paid.
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getMaterialSell());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getReceivedNow());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getReceivable());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getCommissionTake());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getOverageTake());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getMarginTake());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, li.getTotalTake());
				// The project name comes from the PO, as does the PO number in the fourth column.
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, po.getProject());
				
				nRow++;
			}

			// Personel Adjustments
			for (PMT_PAYCHECK_DEDUCTION l : pd.getDeductions())
			{
				// Each deduction becomes an adjustment row in which only the PO number and Paid
				// carry values; the blank strings and null currency cells keep the other columns
				// aligned with the header.
				nCol = 0;
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "** ADJUSTMENT **"); 
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, ""); // invoicenumber
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, ""); // invoicedate
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, l.getPONumber());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, ""); // customer
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, null);
				// The deduction's paid amount goes into the same Paid column used for each
				// invoice's total take.
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, l.getAmountPaid());
				xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, ""); // project name
				
				nRow++;
			}
			
			// Totals
			nCol = 0;
			// The totals are copied from sum as supplied; nothing here adds up the rows written
			// above, so the caller's SummaryRow decides what this row shows.
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "** TOTALS **"); 
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "");
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getSales());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getReceived());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getReceivable());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getCommission());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getOverage());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getMargin());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setCurrencyValue(nRow, nCol++, sum.getPaid());
			xls.setBackgroundColor(nRow, nCol, OutputDialog_process_XLS.BACKGROUND_COLOR);			xls.setValue(nRow, nCol++, "");

			nRow++;
			
			// The totals row leaves nCol at 13, so this resizes exactly the header's columns.
			for (int nC = 0; nC < nCol; nC++)
				xls.autoSizeColumn(nSheet, nC);
			
		}
	}
}
