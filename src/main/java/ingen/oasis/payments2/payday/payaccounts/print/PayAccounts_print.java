/*
 * Builds the printable pages for a paycheck and sends them to a printer. getDocuments makes one
 * Document for each paycheck document. Each Document holds one table per manufacturer key, with a
 * row for every invoice link. sumTotals writes a subtotal into each table and a running grand
 * total into the Document for every money column. Template setup is shared through
 * getBlankDocument and getBlankDocumentDynamicTable.
 */
package ingen.oasis.payments2.payday.payaccounts.print;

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

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PayAccounts_print {
	/**
	 * Shared formatter for the date (DFormat), currency (CFormat) and percent (PFormat) strings
	 * written into the documents.
	 */
	final static Styles styles = Styles.getInstance();

	/**
	 * Column indexes of a manufacturer table; getBlankDocumentDynamicTable gives each index the
	 * header name that sumTotals later finds with getColumnByName, so each index and its name must
	 * stay paired.
	 */
	final static int COLD1_InvoiceNumber	= 0;
	final static int COLD1_InvoiceDate	= 1;
	final static int COLD1_PONumber			= 2;
	final static int COLD1_CustomerName		= 3;
	final static int COLD1_MaterialCost		= 4;
	final static int COLD1_MaterialSell		= 5;
	final static int COLD1_FreightCost		= 6;
	final static int COLD1_FreightSell		= 7;
	final static int COLD1_RestockCost		= 8;
	final static int COLD1_RestockSell		= 9;
	final static int COLD1_MiscCost			= 10;
	final static int COLD1_MiscSell			= 11;
	final static int COLD1_Tax				= 12;
	final static int COLD1_EstCommission	= 13;
	final static int COLD1_EstOverage		= 14;
	final static int COLD1_Received			= 15;
	final static int COLD1_ReceivedNow		= 16;
	final static int COLD1_Receivable		= 17;
	final static int COLD1_OrderSplit		= 18;
	final static int COLD1_SalesCredit		= 19;
	final static int COLD1_CommissionCredit	= 20;
	final static int COLD1_OverageCredit	= 21;
	final static int COLD1_MarginCredit		= 22;
	final static int COLD1_CommissionPercent= 23;
	final static int COLD1_OveragePercent	= 24;
	final static int COLD1_MarginPercent	= 25;
	final static int COLD1_CommissionTake	= 26;
	final static int COLD1_OverageTake		= 27;
	final static int COLD1_MarginTake		= 28;
	final static int COLD1_Notes			= 29;
	final static int COLD1_ProjectName		= 30;

	/**
	 * Column count handed to the DynamicTable constructor; it must stay one more than the highest
	 * index, ProjectName at 30.
	 */
	final static int COLD1 	= 31;

	UserContext context;
	PMT_PAYCHECK check;

	public PayAccounts_print(UserContext context, PMT_PAYCHECK check) {
		this.context = context;
		this.check = check;
	}

	public void print(Component cmp, String strPrinter)
	throws Exception {
		// All documents of the paycheck go to the chosen printer in a single PrinterJob.print
		// call.
		PrinterJob.print(cmp, context, strPrinter, getDocuments(), false);
	}

	public Vector getDocuments()
	throws Exception {
		Vector v = new Vector();
		// Documents come out in the order the paycheck returns them; a paycheck with no documents
		// yields an empty vector.
		Iterator iterl = check.getDocuments(context).iterator();
		while (iterl.hasNext()) {
			PMT_PAYCHECK_DOCUMENT pd = (PMT_PAYCHECK_DOCUMENT) iterl.next();
			Document doc = getDocument(pd);
			v.add(doc);
		}
		return v;
	}

	public Document getDocument(PMT_PAYCHECK_DOCUMENT pd)
	throws Exception {
		DynamicTable dt;
		String strHashKey;

		Document doc = getBlankDocument("PayAccounts_Print.xml", "Pay check");
		doc.setData("DocumentNumber",	pd.getCheckNumber());
		doc.setData("Account",			pd.getAccountID());
		doc.setData("Detail",			"Y");

		// Maps each manufacturer key to its table, so all links with the same key land in one
		// table.
		Hashtable h = new Hashtable();
		Iterator iterl = pd.getLinks().iterator();
		while (iterl.hasNext()) {
			PMT_PAYCHECKLINK l = (PMT_PAYCHECKLINK) iterl.next();
			CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().getInvoice(context, l.getInvoiceDBID(), l.getInvoiceID());

			// A link whose invoice is missing is grouped under the "__Unknown__" key. Every sell
			// invoice goes under "__RESELL__", whatever its manufacturer. Other invoices are
			// grouped by manufacturer ID.
			String strManufacturerID	= "__Unknown__";
			String strManufacturerName	= "Unknown";
			if (inv != null) {
				if (inv.isSell()) {
					strManufacturerID	= "__RESELL__";
					strManufacturerName	="Resell";
				} else {
					strManufacturerID = inv.getManufacturerID();
					strManufacturerName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID);
				}
			}

			dt = (DynamicTable) h.get(strManufacturerID);
			// The first link seen for a key creates that key's table, labelled with the
			// manufacturer name found for that link.
			if (dt == null) {
				dt = getBlankDocumentDynamicTable(pd, strManufacturerName);
				h.put(strManufacturerID, dt);
			}

			// Each link adds one row, and the set calls below fill its columns.
			dt.addRow("");
			// Without an invoice, only the invoice-derived columns get placeholders; the money and
			// percent columns below still come from the link itself.
			if (inv == null) {
				dt.set(COLD1_InvoiceNumber, "Unknown");
				dt.set(COLD1_InvoiceDate, "-");
				dt.set(COLD1_PONumber, "Unknown");
				dt.set(COLD1_CustomerName, "Unknown");
			} else {
				String strCustomerName	= CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, inv.getDistributorID());
				dt.set(COLD1_InvoiceNumber, inv.getInvoiceNumber());
				dt.set(COLD1_InvoiceDate, styles.DFormat(inv.getInvoiceDate()));
				dt.set(COLD1_PONumber, inv.getRelatedOrder());
				dt.set(COLD1_CustomerName, strCustomerName);
			}
			// Money columns are stored as CFormat strings, which sumTotals later parses back into
			// numbers. The four percent columns use PFormat and are passed to averagePercentages
			// instead.
			dt.set(COLD1_MaterialCost, styles.CFormat(l.getMaterialCost()));
			dt.set(COLD1_MaterialSell, styles.CFormat(l.getMaterialSell()));
			dt.set(COLD1_FreightCost, styles.CFormat(l.getFreightCost()));
			dt.set(COLD1_FreightSell, styles.CFormat(l.getFreightSell()));
			dt.set(COLD1_RestockCost, styles.CFormat(l.getRestockCost()));
			dt.set(COLD1_RestockSell, styles.CFormat(l.getRestockSell()));
			dt.set(COLD1_MiscCost, styles.CFormat(l.getMiscCost()));
			dt.set(COLD1_MiscSell, styles.CFormat(l.getMiscSell()));
			dt.set(COLD1_Tax, styles.CFormat(l.getTax()));
			dt.set(COLD1_EstCommission, styles.CFormat(l.getEstCommission()));
			dt.set(COLD1_EstOverage, styles.CFormat(l.getEstOverage()));
			dt.set(COLD1_Received, styles.CFormat(l.getReceived()));
			dt.set(COLD1_ReceivedNow, styles.CFormat(l.getReceivedNow()));
			dt.set(COLD1_Receivable, styles.CFormat(l.getReceivable()));
			dt.set(COLD1_OrderSplit, styles.PFormat(l.getOrderSplit()));
			dt.set(COLD1_SalesCredit, styles.CFormat(l.getSalesCredit()));
			dt.set(COLD1_CommissionCredit, styles.CFormat(l.getCommissionCredit()));
			dt.set(COLD1_OverageCredit, styles.CFormat(l.getOverageCredit()));
			dt.set(COLD1_MarginCredit, styles.CFormat(l.getMarginCredit()));
			dt.set(COLD1_CommissionPercent, styles.PFormat(l.getCommissionPercent()));
			dt.set(COLD1_OveragePercent, styles.PFormat(l.getOveragePercent()));
			dt.set(COLD1_MarginPercent, styles.PFormat(l.getMarginPercent()));
			dt.set(COLD1_CommissionTake, styles.CFormat(l.getCommissionTake()));
			dt.set(COLD1_OverageTake, styles.CFormat(l.getOverageTake()));
			dt.set(COLD1_MarginTake, styles.CFormat(l.getMarginTake()));
			dt.set(COLD1_Notes, l.getNotes());
			dt.set(COLD1_ProjectName, inv == null ? "Unknown" : inv.getProject());
		}

		Vector vDT = new Vector();
		// Tables are emitted in sorted key order, which sorts by manufacturer ID and the two
		// special keys rather than by the displayed name.
		Iterator iterDT = istad.util.Hashtable.getAndSortKeys(h).iterator();
		while (iterDT.hasNext()) {
			strHashKey = (String) iterDT.next();
			dt = (DynamicTable) h.get(strHashKey);
			vDT.add(dt);
			// Grand totals build up across tables: each sumTotals call reads the document's
			// current GT_ value and writes back the larger sum.
			sumTotals(doc, dt, "MaterialCost");
			sumTotals(doc, dt, "MaterialSell");
			sumTotals(doc, dt, "FreightCost");
			sumTotals(doc, dt, "FreightSell");
			sumTotals(doc, dt, "RestockCost");
			sumTotals(doc, dt, "RestockSell");
			sumTotals(doc, dt, "MiscCost");
			sumTotals(doc, dt, "MiscSell");
			sumTotals(doc, dt, "Tax");
			sumTotals(doc, dt, "EstCommission");
			sumTotals(doc, dt, "EstOverage");
			sumTotals(doc, dt, "Received");
			sumTotals(doc, dt, "ReceivedNow");
			sumTotals(doc, dt, "Receivable");
			averagePercentages(doc, dt, "OrderSplit");
			sumTotals(doc, dt, "SalesCredit");
			sumTotals(doc, dt, "CommissionCredit");
			sumTotals(doc, dt, "OverageCredit");
			sumTotals(doc, dt, "MarginCredit");
			averagePercentages(doc, dt, "CommissionPercent");
			averagePercentages(doc, dt, "OveragePercent");
			averagePercentages(doc, dt, "MarginPercent");
			sumTotals(doc, dt, "CommissionTake");
			sumTotals(doc, dt, "OverageTake");
			sumTotals(doc, dt, "MarginTake");
		}

		// The sorted tables reach the template under TABLES, after every subtotal and grand total
		// has been written.
		doc.setData("TABLES", vDT);
		return doc;
	}

	/**
	 * Adds up one money column by its header name, storing the subtotal on the table as
	 * ST_<column> and the new running total on the document as GT_<column>. For example, rows of
	 * 10.00 and 5.50 give a subtotal of 15.50, and a grand total of 100.00 becomes 115.50.
	 */
	public void sumTotals(Document doc, DynamicTable dt, String strColumn) {
		int nCol = dt.getColumnByName(strColumn);
		BigDecimal bdST	= BigDecimal.ZERO;
		BigDecimal bdGT	= BDMath.convert((String) doc.getData("GT_" + strColumn));

		for (int nIndex = 0; nIndex < dt.getRowCount(); nIndex++) {
			// Cells hold formatted strings, so each one is converted back to BigDecimal before it
			// is added.
			BigDecimal bd = BDMath.convert((String) dt.getValueAt(nIndex, nCol));
			bdST = BDMath.add(bdST, bd);
		}
		dt.setData("ST_" + strColumn, styles.CFormat(bdST));

		bdGT = BDMath.add(bdGT, bdST);
		doc.setData("GT_" + strColumn, styles.CFormat(bdGT));
	}

	public void averagePercentages(Document doc, DynamicTable dt, String strColumn) {
	}

	/**
	 * Creates an empty table whose header names match the strings that getDocument passes to
	 * sumTotals, and stores the manufacturer name for the template to show.
	 */
	protected DynamicTable getBlankDocumentDynamicTable(PMT_PAYCHECK_DOCUMENT pd, String strManufacturerName) {
		DynamicTable dt = new DynamicTable(COLD1);
		dt.setHeader(COLD1_InvoiceNumber, "InvoiceNumber");
		dt.setHeader(COLD1_InvoiceDate, "InvoiceDate");
		dt.setHeader(COLD1_PONumber, "PONumber");
		dt.setHeader(COLD1_CustomerName, "CustomerName");
		dt.setHeader(COLD1_MaterialCost, "MaterialCost");
		dt.setHeader(COLD1_MaterialSell, "MaterialSell");
		dt.setHeader(COLD1_FreightCost, "FreightCost");
		dt.setHeader(COLD1_FreightSell, "FreightSell");
		dt.setHeader(COLD1_RestockCost, "RestockCost");
		dt.setHeader(COLD1_RestockSell, "RestockSell");
		dt.setHeader(COLD1_MiscCost, "MiscCost");
		dt.setHeader(COLD1_MiscSell, "MiscSell");
		dt.setHeader(COLD1_Tax, "Tax");
		dt.setHeader(COLD1_EstCommission, "EstCommission");
		dt.setHeader(COLD1_EstOverage, "EstOverage");
		dt.setHeader(COLD1_Received, "Received");
		dt.setHeader(COLD1_ReceivedNow, "ReceivedNow");
		dt.setHeader(COLD1_Receivable, "Receivable");
		dt.setHeader(COLD1_OrderSplit, "OrderSplit");
		dt.setHeader(COLD1_SalesCredit, "SalesCredit");
		dt.setHeader(COLD1_CommissionCredit, "CommissionCredit");
		dt.setHeader(COLD1_OverageCredit, "OverageCredit");
		dt.setHeader(COLD1_MarginCredit, "MarginCredit");
		dt.setHeader(COLD1_CommissionPercent, "CommissionPercent");
		dt.setHeader(COLD1_OveragePercent, "OveragePercent");
		dt.setHeader(COLD1_MarginPercent, "MarginPercent");
		dt.setHeader(COLD1_CommissionTake, "CommissionTake");
		dt.setHeader(COLD1_OverageTake, "OverageTake");
		dt.setHeader(COLD1_MarginTake, "MarginTake");
		dt.setHeader(COLD1_Notes, "Notes");
		dt.setHeader(COLD1_ProjectName, "ProjectName");
		dt.setData("ManufacturerName", strManufacturerName);
		return dt;
	}

	/**
	 * Loads the named template and fills the data every page shares. This covers the date taken
	 * from database time, the user, the territory, the title and author, and the territory's
	 * output header and footer.
	 */
	protected Document getBlankDocument(String strTemplateXMLFileName, String strTitle)
	throws Exception {
		Document docP = ingen.oasis.documents.Document.getDocument(context, this, strTemplateXMLFileName, null);
		docP.setData("today", Styles.getInstance().DFormat(DBObject.getDBTime(null)));
		docP.setData("user", context.getUser());
		docP.setData("territory", context.getAssignedTerritory());
		docP.setData("Title", strTitle);
		docP.setData("Author", context.getFullName());
		docP.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
		docP.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
		return docP;
	}
}
