/*
 * Builds a PDF for the paycheck whose URI is bound to the dialog frame. It makes one templated
 * document per paycheck document (account), and each document holds one table per manufacturer
 * group of invoice links. getDocument fills the rows, sumTotals writes a subtotal onto each table
 * and keeps a running grand total on the document, and run passes all documents to PrinterJob in a
 * single print call. The COLD1_ indexes must line up with the header names set in
 * getBlankDocumentDynamicTable, because sumTotals finds its columns by those names.
 */
package ingen.oasis.paychecks.awi.editor.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.math.BDMath;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.sql.DBObject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process_PDF  
{
	/**
	 * One shared Styles instance whose DFormat, CFormat and PFormat calls turn dates and numbers
	 * into the strings stored in the cells.
	 */
	static final Styles styles = Styles.getInstance();
	
	/**
	 * These column indexes run from 0 to 30 with no gaps, and COLD1 below is the column count, so
	 * adding a column means renumbering the indexes and raising COLD1.
	 */
	static final int COLD1_InvoiceNumber       = 0;
	static final int COLD1_InvoiceDate         = 1;
	static final int COLD1_PONumber            = 2;
	static final int COLD1_CustomerName        = 3;
	static final int COLD1_MaterialCost        = 4;
	static final int COLD1_MaterialSell        = 5;
	static final int COLD1_FreightCost         = 6;
	static final int COLD1_FreightSell         = 7;
	static final int COLD1_RestockCost         = 8;
	static final int COLD1_RestockSell         = 9;
	static final int COLD1_MiscCost            = 10;
	static final int COLD1_MiscSell            = 11;
	static final int COLD1_Tax                 = 12;
	static final int COLD1_EstCommission       = 13;
	static final int COLD1_EstOverage          = 14;
	static final int COLD1_Received            = 15;
	static final int COLD1_ReceivedNow         = 16;
	static final int COLD1_Receivable          = 17;
	static final int COLD1_OrderSplit          = 18;
	static final int COLD1_SalesCredit         = 19;
	static final int COLD1_CommissionCredit    = 20;
	static final int COLD1_OverageCredit       = 21;
	static final int COLD1_MarginCredit        = 22;
	static final int COLD1_CommissionPercent   = 23;
	static final int COLD1_OveragePercent      = 24;
	static final int COLD1_MarginPercent       = 25;
	static final int COLD1_CommissionTake      = 26;
	static final int COLD1_OverageTake         = 27;
	static final int COLD1_MarginTake          = 28;
	static final int COLD1_Notes               = 29;
	static final int COLD1_ProjectName         = 30;
	
	/**
	 * Column count passed to DynamicTable; it must be greater than the highest index, which is 30
	 * here.
	 */
	static final int COLD1                     =  31;
	
	/**
	 * Dialog state handed over by OutputDialog_process: cr supplies the bound URI and mon receives
	 * the progress updates.
	 */
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;
	
	public OutputDialog_process_PDF(IControlRegistry cr,WaitForMeMonitor mon,String strType,File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}
	
	public void run(UserContext context)
	{
		try
		{
			// The paycheck is found through the URI of the frame's pre-bound control data, and the
			// first transaction object is cast to PMT_PAYCHECK.
			String strURI = cr.getFrame().getPreBindControlData().getURI();
			
			URIToObject uto = new URIToObject(strURI);
			PMT_PAYCHECK check = (PMT_PAYCHECK)uto.getFirstTransactionDBO(context);
			
			Vector docs = new Vector();
			ArrayList<PMT_PAYCHECK_DOCUMENT> documents = check.getDocuments(context);
			for(int nDocument=0;nDocument<documents.size();nDocument++)
			{
				PMT_PAYCHECK_DOCUMENT pd = documents.get(nDocument);
				// Progress covers 0 to 90 across the documents using integer division; with 3
				// documents the steps are 0, 30 and 60. An empty list skips the loop, so the
				// division never runs with a zero divisor.
				mon.setStatus((nDocument*90)/documents.size(), "Processing: " +pd.getAccountID());
				Document doc = getDocument(context,pd);
				docs.add(doc);
			}

			mon.setStatus(95, "Creating PDF");
			// The target path is prefixed with file:pdf2: and all documents go into the one file.
			// Status -1 is used both here on success and for the error message below.
			PrinterJob.print(null, context, "file:pdf2:"+this.file.getAbsolutePath(), docs, false);
			mon.setStatus(-1, "PDF Created");
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: " + ex);
		}
	}

	public Document getDocument(UserContext context, PMT_PAYCHECK_DOCUMENT pd) throws Exception
	{
		// Each paycheck document uses the PayAccounts_Print.xml template, with the check number
		// and account set as header data and Detail fixed to Y.
		Document doc = getBlankDocument(context,"PayAccounts_Print.xml","Pay check");
		doc.setData("DocumentNumber",pd.getCheckNumber());
		doc.setData("Account",pd.getAccountID());
		doc.setData("Detail","Y");

		// Links are grouped into tables by manufacturer key so that each group gets its own
		// subtotals; the key, not the display name, decides the grouping.
		Hashtable<String,DynamicTable> tablesByKey = new Hashtable<String,DynamicTable>();
		
		for(PMT_PAYCHECKLINK link : pd.getLinks())
		{
			CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().getInvoice(context, link.getInvoiceDBID(), link.getInvoiceID());
			// These are the fallback key and name when the invoice lookup returns null. Sell
			// invoices all share the __RESELL__ group whatever their manufacturer.
			String strManufacturerID = "__Unknown__";
			String strManufacturerName = "Unknown";
			if(inv != null)
			{
				if(inv.isSell())
				{
					strManufacturerID = "__RESELL__";
					strManufacturerName = "Resell";
				}
				else
				{
					strManufacturerID = inv.getManufacturerID();
					strManufacturerName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,strManufacturerID);
				}
			}

			// A table is created for the first link of each group and reused for later links with
			// the same key.
			DynamicTable dt = tablesByKey.get(strManufacturerID);
			if(dt == null)
			{
				dt = getBlankDocumentDynamicTable(pd,strManufacturerName);
				tablesByKey.put(strManufacturerID, dt);
			}
			// addRow starts a new row, which the set calls that follow fill by column index.
			dt.addRow("");
			// When the invoice is missing, the identifying columns show Unknown and the date shows
			// a dash; the project column below also falls back to Unknown.
			if(inv == null)
			{
				dt.set(COLD1_InvoiceNumber,"Unknown");
				dt.set(COLD1_InvoiceDate,"-");
				dt.set(COLD1_PONumber,"Unknown");
				dt.set(COLD1_CustomerName,"Unknown");
			}
			else
			{
				String strCustomerName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, inv.getDistributorID());

				dt.set(COLD1_InvoiceNumber,inv.getInvoiceNumber());
				dt.set(COLD1_InvoiceDate,styles.DFormat(inv.getInvoiceDate()));
				dt.set(COLD1_PONumber,inv.getRelatedOrder());
				dt.set(COLD1_CustomerName,strCustomerName);
			}
			// Money values are stored as formatted strings, and sumTotals later parses these same
			// strings back with BDMath.convert, so the format written here must stay readable by
			// it.
			dt.set(COLD1_MaterialCost,styles.CFormat(link.getMaterialCost()));
			dt.set(COLD1_MaterialSell,styles.CFormat(link.getMaterialSell()));
			dt.set(COLD1_FreightCost,styles.CFormat(link.getFreightCost()));
			dt.set(COLD1_FreightSell,styles.CFormat(link.getFreightSell()));
			dt.set(COLD1_RestockCost,styles.CFormat(link.getRestockCost()));
			dt.set(COLD1_RestockSell,styles.CFormat(link.getRestockSell()));
			dt.set(COLD1_MiscCost,styles.CFormat(link.getMiscCost()));
			dt.set(COLD1_MiscSell,styles.CFormat(link.getMiscSell()));
			dt.set(COLD1_Tax,styles.CFormat(link.getTax()));
			dt.set(COLD1_EstCommission,styles.CFormat(link.getEstCommission()));
			dt.set(COLD1_EstOverage,styles.CFormat(link.getEstOverage()));
			dt.set(COLD1_Received,styles.CFormat(link.getReceived()));
			dt.set(COLD1_ReceivedNow,styles.CFormat(link.getReceivedNow()));
			dt.set(COLD1_Receivable,styles.CFormat(link.getReceivable()));
			// Percentage columns are formatted with PFormat and are passed to averagePercentages
			// instead of sumTotals.
			dt.set(COLD1_OrderSplit,styles.PFormat(link.getOrderSplit()));
			dt.set(COLD1_SalesCredit,styles.CFormat(link.getSalesCredit()));
			dt.set(COLD1_CommissionCredit,styles.CFormat(link.getCommissionCredit()));
			dt.set(COLD1_OverageCredit,styles.CFormat(link.getOverageCredit()));
			dt.set(COLD1_MarginCredit,styles.CFormat(link.getMarginCredit()));
			dt.set(COLD1_CommissionPercent,styles.PFormat(link.getCommissionPercent()));
			dt.set(COLD1_OveragePercent,styles.PFormat(link.getOveragePercent()));
			dt.set(COLD1_MarginPercent,styles.PFormat(link.getMarginPercent()));
			dt.set(COLD1_CommissionTake,styles.CFormat(link.getCommissionTake()));
			dt.set(COLD1_OverageTake,styles.CFormat(link.getOverageTake()));
			dt.set(COLD1_MarginTake,styles.CFormat(link.getMarginTake()));
			// Notes is stored unformatted and is never totalled.
			dt.set(COLD1_Notes,link.getNotes());
			dt.set(COLD1_ProjectName,inv != null ? inv.getProject() : "Unknown");
		}
		Vector vDT = new Vector();
		// Tables are collected and totalled in sorted key order, so the GT_ values on the document
		// build up group by group and end up covering every group.
		for(String key : istad.util.Hashtable.getAndSortKeys(tablesByKey))
		{
			DynamicTable dt = tablesByKey.get(key);
			vDT.add(dt);
			sumTotals(doc,dt,"MaterialCost");
			sumTotals(doc,dt,"MaterialSell");
			sumTotals(doc,dt,"FreightCost");
			sumTotals(doc,dt,"FreightSell");
			sumTotals(doc,dt,"RestockCost");
			sumTotals(doc,dt,"RestockSell");
			sumTotals(doc,dt,"MiscCost");
			sumTotals(doc,dt,"MiscSell");
			sumTotals(doc,dt,"Tax");
			sumTotals(doc,dt,"EstCommission");
			sumTotals(doc,dt,"EstOverage");
			sumTotals(doc,dt,"Received");
			sumTotals(doc,dt,"ReceivedNow");
			sumTotals(doc,dt,"Receivable");
			averagePercentages(doc,dt,"OrderSplit");
			sumTotals(doc,dt,"SalesCredit");
			sumTotals(doc,dt,"CommissionCredit");
			sumTotals(doc,dt,"OverageCredit");
			sumTotals(doc,dt,"MarginCredit");
			averagePercentages(doc,dt,"CommissionPercent");
			averagePercentages(doc,dt,"OveragePercent");
			averagePercentages(doc,dt,"MarginPercent");
			sumTotals(doc,dt,"CommissionTake");
			sumTotals(doc,dt,"OverageTake");
			sumTotals(doc,dt,"MarginTake");
		}
		// The ordered list of group tables is handed to the template under TABLES.
		doc.setData("TABLES", vDT);
		
		return doc;
	}

	/**
	 * Sums one named column of a table into ST_<column> on the table, then adds that subtotal to
	 * GT_<column> on the document. For example, cells worth 10 and 5.5 give a subtotal of 15.5,
	 * and a grand total of 100 carried over from an earlier table becomes 115.5; both values are
	 * stored through CFormat.
	 */
	public void sumTotals(Document doc,DynamicTable dt,String strColumn)
	{
		// The column is located by its header name, so strColumn must match a header set in
		// getBlankDocumentDynamicTable.
		int nCol = dt.getColumnByName(strColumn);
		BigDecimal bdST = BigDecimal.ZERO;

		// The running grand total is read back from the document as a string and converted; for
		// the first table of a document, this method has not yet set any GT_ value.
		BigDecimal bdGT = BDMath.convert((String)doc.getData("GT_" + strColumn));
		for(int nIndex=0;nIndex<dt.getRowCount();nIndex++)
		{
			BigDecimal bd = BDMath.convert((String)dt.getValueAt(nIndex, nCol));
			bdST = BDMath.add(bdST,bd);
		}
		
		dt.setData("ST_"+strColumn, styles.CFormat(bdST));

		bdGT = BDMath.add(bdGT, bdST);
		doc.setData("GT_"+strColumn, styles.CFormat(bdGT));
	}

	public void averagePercentages(Document doc, DynamicTable dt, String strColumn)
	{
		// percentage columns get no totals
	}
	
	
	/**
	 * Creates an empty table with COLD1 columns, names each header so sumTotals can find columns
	 * by name, and stores the group's manufacturer name as table data.
	 */
	protected DynamicTable getBlankDocumentDynamicTable(PMT_PAYCHECK_DOCUMENT pd,String strManufacturerName)
	{
		DynamicTable dt = new DynamicTable(COLD1);
		
		dt.setHeader(COLD1_InvoiceNumber      ,"InvoiceNumber");
		dt.setHeader(COLD1_InvoiceDate        ,"InvoiceDate");
		dt.setHeader(COLD1_PONumber           ,"PONumber");
		dt.setHeader(COLD1_CustomerName       ,"CustomerName");
		dt.setHeader(COLD1_MaterialCost       ,"MaterialCost");
		dt.setHeader(COLD1_MaterialSell       ,"MaterialSell");
		dt.setHeader(COLD1_FreightCost        ,"FreightCost");
		dt.setHeader(COLD1_FreightSell        ,"FreightSell");
		dt.setHeader(COLD1_RestockCost        ,"RestockCost");
		dt.setHeader(COLD1_RestockSell        ,"RestockSell");
		dt.setHeader(COLD1_MiscCost           ,"MiscCost");
		dt.setHeader(COLD1_MiscSell           ,"MiscSell");
		dt.setHeader(COLD1_Tax                ,"Tax");
		dt.setHeader(COLD1_EstCommission      ,"EstCommission");
		dt.setHeader(COLD1_EstOverage         ,"EstOverage");
		dt.setHeader(COLD1_Received           ,"Received");
		dt.setHeader(COLD1_ReceivedNow        ,"ReceivedNow");
		dt.setHeader(COLD1_Receivable         ,"Receivable");
		dt.setHeader(COLD1_OrderSplit         ,"OrderSplit");
		dt.setHeader(COLD1_SalesCredit        ,"SalesCredit");
		dt.setHeader(COLD1_CommissionCredit   ,"CommissionCredit");
		dt.setHeader(COLD1_OverageCredit      ,"OverageCredit");
		dt.setHeader(COLD1_MarginCredit       ,"MarginCredit");
		dt.setHeader(COLD1_CommissionPercent  ,"CommissionPercent");
		dt.setHeader(COLD1_OveragePercent     ,"OveragePercent");
		dt.setHeader(COLD1_MarginPercent      ,"MarginPercent");
		dt.setHeader(COLD1_CommissionTake     ,"CommissionTake");
		dt.setHeader(COLD1_OverageTake        ,"OverageTake");
		dt.setHeader(COLD1_MarginTake         ,"MarginTake");
		dt.setHeader(COLD1_Notes              ,"Notes");
		dt.setHeader(COLD1_ProjectName        ,"ProjectName");
		

		dt.setData("ManufacturerName", strManufacturerName);
		return dt;
	}
	
	protected istad.print.templates.Document getBlankDocument(UserContext context, String strTemplateXMLFileName,String strTitle) throws Exception
	{
		// Loads the template through the documents helper, passing this object as the second
		// argument. It then fills the shared header data: today's date from the database clock,
		// user, territory, title, author, and the territory's header and footer text.
		istad.print.templates.Document docP = ingen.oasis.documents.Document.getDocument(context, this, strTemplateXMLFileName,null);
		
	    docP.setData("today", Styles.getInstance().DFormat(DBObject.getDBTime(null)));
	    docP.setData("user", context.getUser());
	    docP.setData("territory", context.getAssignedTerritory());
	    docP.setData("Title", strTitle);
	    docP.setData("Author",context.getFullName());
		docP.setData("OutputFooter",context.getAssignedTerritory().getOutputFooter());
		docP.setData("OutputHeader",context.getAssignedTerritory().getOutputHeader());
	    return docP;
	}

}
