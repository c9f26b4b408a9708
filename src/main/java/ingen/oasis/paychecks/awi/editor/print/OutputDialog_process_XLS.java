/*
 * Writes the paycheck as a spreadsheet with optional per-account detail and summary sheets and an
 * optional grand-totals sheet. For each paycheck document it wraps every link in a LinkInvoice and
 * rolls the links and deductions into a SummaryRow. It then gives that row to the grand totals,
 * sorts the invoices and adds the chosen sheets with consecutive sheet indexes. The file is saved
 * only after every document has been processed.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSTableWriter;

public class OutputDialog_process_XLS extends OutputDialog_process
{
	final static Color HEADER_COLOR = new Color(203,180,226);
	final static Color BACKGROUND_COLOR = new Color(235,235,235);
	
	final int HEADER_WIDTH = 7000;
	final int DATA_WIDTH = 3500;
	
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;
	
	public OutputDialog_process_XLS(IControlRegistry cr,WaitForMeMonitor mon,String strType,File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}
	
	@Override
	public void run(UserContext context)
	{
		try
		{
			String strURI = cr.getFrame().getPreBindControlData().getURI();
			
			// Three dialog controls choose which kinds of sheet are written; each is read once,
			// before any document is processed.
			boolean bAccountDetails = cr.getControlValue("AccountDetails",true);
			boolean bAccountSummary = cr.getControlValue("AccountSummary",true);
			boolean bGrandTotals = cr.getControlValue("GrandTotals",true);

			URIToObject uto = new URIToObject(strURI);
			PMT_PAYCHECK check = (PMT_PAYCHECK)uto.getFirstTransactionDBO(context);
			
			// nSheet counts only the sheets actually added, so indexes stay consecutive whichever
			// options are off. With both account options on, two accounts use sheets 0 to 3 and
			// the grand totals go on sheet 4.
			int nSheet = 0;

			XLSTableWriter xls = new XLSTableWriter();
			
			DetailsTab details = new DetailsTab(context,xls);
			SummaryTab summary = new SummaryTab(context,xls);
			GrandTotalsTab gt = new GrandTotalsTab(context,xls);
			
			ArrayList<PMT_PAYCHECK_DOCUMENT> documents = check.getDocuments(context);
			for(int nDocument=0;nDocument<documents.size();nDocument++)
			{
				PMT_PAYCHECK_DOCUMENT pd = documents.get(nDocument);
				mon.setStatus((nDocument*90)/documents.size(), "Processing: " +pd.getAccountID());
				
				LinkInvoice[] lis = new LinkInvoice[pd.getLinks().size()];
				int nInvoice = 0;
				SummaryRow sum = new SummaryRow(pd.getAccountID());
				for(PMT_PAYCHECKLINK link : pd.getLinks())
				{
					LinkInvoice li = new LinkInvoice(context,link);
					lis[nInvoice++] = li;					
					sum.add(li);
				}
				for(PMT_PAYCHECK_DEDUCTION deduction : pd.getDeductions())
				{
					sum.add(deduction);
				}
				// Every account's row goes into the grand totals even when none of its sheets are
				// written.
				gt.add(pd.getAccountID(),sum);
				// Sorting happens after the sums are built, so it only changes the order of rows
				// written to the sheets, not any total.
				Arrays.sort(lis,new CompareInvoices(context));
				
				if(bAccountDetails)
				{
					details.addTab(pd,lis,sum,nSheet++);
				}

				if(bAccountSummary)
				{
					summary.addTab(pd,lis,sum,nSheet++);
				}
			}

			if(bGrandTotals)
			{
				gt.addTab(nSheet++);
			}

			file.getAbsoluteFile().toString();
			xls.save(file);
			// Status -1 marks the end both here on success and for the error message below.
			mon.setStatus(-1, "XLS Created");
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: " + ex);
		}
	}
}
