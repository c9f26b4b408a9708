/*
 * Applies amounts from a payment to its invoices and builds an audit report of each step. Callers
 * pass each paid invoice to addInvoice, or extra amounts to addAdjustment. addInvoice either adds
 * the amount to the invoice's payment link or logs the invoice as not found. Every call adds one
 * row to a shared nine-column DynamicTable and to running sell and commission totals held in
 * fields. These are never reset, so getDocument and print should run after all rows are added;
 * they render the table and totals through an XML template to a temporary PDF. updateSaveAndClose
 * updates the payment's closure and saves it.
 */
package ingen.oasis.payments2.interapp.pl;

import ingen.oasis.payments2.interapp.IDeductionAdder;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.PrinterJob;
import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;

import norian.io.TempFile;

public class PaymentLoader {
	/**
	 * Used to format cells: CFormat for amounts and DFormat for dates.
	 */
	protected Styles styles = Styles.getInstance();
	/**
	 * Column indices shared by every row method; they must stay below COLS because createDT sizes
	 * the table with it.
	 */
	public static final int COL_Customer = 0;
	public static final int COL_Account = 1;
	public static final int COL_PO = 2;
	public static final int COL_PO_Date = 3;
	public static final int COL_Invoice = 4;
	public static final int COL_InvoiceDate = 5;
	public static final int COL_Sell = 6;
	public static final int COL_Comm = 7;
	public static final int COL_Action = 8;
	public static final int COLS = 9;
	UserContext context;
	CHSC_PAYMENT pmt;
	CHSC_MANUFACTURERS mfg;
	IDeductionAdder ida;
	/**
	 * Created lazily by createDT on the first row-adding call, and null until then.
	 */
	DynamicTable dt;
	/**
	 * Totals start null and grow through BDMath.add; the plain totals take both found and
	 * not-found rows, e.g. found commission 12.50 plus not-found 3.00 gives total commission
	 * 15.50.
	 */
	BigDecimal bdTotalSell = null;
	BigDecimal bdTotalCommission = null;
	BigDecimal bdTotalFoundSell = null;
	BigDecimal bdTotalFoundCommission = null;
	BigDecimal bdTotalNotFoundSell = null;
	BigDecimal bdTotalNotFoundCommission = null;

	public PaymentLoader(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_PAYMENT pmt, IDeductionAdder ida) {
		this.context = context;
		this.pmt = pmt;
		this.mfg = mfg;
		this.ida = ida;
	}

	/**
	 * The closure update runs before the save so the stored payment includes whatever
	 * UpdateClosure changed; the save uses any connection from the context.
	 */
	public void updateSaveAndClose() throws SQLException {
		UpdateClosure uc = new UpdateClosure(context, mfg, pmt);
		uc.updateCloseure();
		pmt.save(context.getAnyConnection());
	}

	/**
	 * Locates the template through the context and this loader, then fills it with the current
	 * table and totals.
	 */
	Document getDocument(String strTitle) throws Exception {
		Document doc = ingen.oasis.documents.Document.getDocument(context, this,
				"ManufacturerPaymentDownloadAudit.xml");
		doc.setData("Title", strTitle);
		doc.setData("TABLES", dt);
		// --- setup totals ---
		doc.setData("TotalCommission", styles.CFormat(bdTotalCommission));
		doc.setData("TotalSell", styles.CFormat(bdTotalSell));
		doc.setData("TotalFoundCommission", styles.CFormat(bdTotalFoundCommission));
		doc.setData("TotalFoundSell", styles.CFormat(bdTotalFoundSell));
		doc.setData("TotalNotFoundCommission", styles.CFormat(bdTotalNotFoundCommission));
		doc.setData("TotalNotFoundSell", styles.CFormat(bdTotalNotFoundSell));
		// Grand totals are passed as the zero constant, not taken from the running fields.
		doc.setData("GrandTotalSell", Constants.bd0);
		doc.setData("GrandTotalComm", Constants.bd0);

		return doc;
	}

	public void print(Component cmp, String strTitle) throws Exception {
		// Output goes to a new temporary file named like Invoices…pdf, passed as a "file:pdf:"
		// target.
		File fileInvoices = TempFile.createTempFile("Invoices", ".pdf");
		PrinterJob.print(cmp, context, "file:pdf:" + fileInvoices.getAbsolutePath(), getDocument(strTitle), false);
	}

	/**
	 * Looks the invoice up by number within this payment; a null result logs a not-found row and
	 * changes nothing on the payment. For a match, e.g. 12.50, the invoice's link paid amount
	 * rises by 12.50 before the row is added, and so do total and found commission.
	 */
	public void addInvoice(String strInvoiceNumber, ICheckAuditItem cai, BigDecimal bdAmount) throws SQLException {
		CHSC_INVOICE invoice = pmt.getInvoice(strInvoiceNumber);
		if (invoice == null) {
			addNotFound(strInvoiceNumber, cai, bdAmount);
		}
		else {
			CHSC_PAYMENTLINK link = pmt.getLink(invoice);
			link.addAmountPaid(bdAmount);
			addFound(invoice, cai, bdAmount);
		}
	}

	/**
	 * The adjustment goes to the IDeductionAdder, then gets a row counted in total and found
	 * commission; sell totals stay unchanged, and only the PO and invoice cells carry data.
	 */
	public void addAdjustment(String strInvoice, String strPONumber, String strDescription, BigDecimal bdAmount) throws SQLException {
		createDT();
		ida.addAdjustment(strInvoice, strPONumber, strDescription, bdAmount);
		dt.addRow();
		dt.set(PaymentLoader.COL_Action, "Adjustment: "+strDescription);
		dt.set(PaymentLoader.COL_Comm, styles.CFormat(bdAmount));
		bdTotalCommission = BDMath.add(bdTotalCommission, bdAmount);
		bdTotalFoundCommission = BDMath.add(bdTotalFoundCommission, bdAmount);
		dt.set(PaymentLoader.COL_Customer,  "");
		dt.set(PaymentLoader.COL_Account,   "");
		dt.set(PaymentLoader.COL_PO,        strPONumber);
		dt.set(PaymentLoader.COL_PO_Date,   "");
		dt.set(PaymentLoader.COL_Invoice,   strInvoice);
		dt.set(PaymentLoader.COL_InvoiceDate, "");
		dt.set(PaymentLoader.COL_Sell,        "");
	}

	/**
	 * Headers are set only on first creation; later calls return the same instance, so all rows
	 * land in one table.
	 */
	DynamicTable createDT() {
		if (dt == null) {
			dt = new DynamicTable(PaymentLoader.COLS);
			dt.setHeader(PaymentLoader.COL_Customer, "Customer");
			dt.setHeader(PaymentLoader.COL_Account, "Account");
			dt.setHeader(PaymentLoader.COL_PO, "PO");
			dt.setHeader(PaymentLoader.COL_PO_Date, "PODate");
			dt.setHeader(PaymentLoader.COL_Invoice, "Invoice");
			dt.setHeader(PaymentLoader.COL_InvoiceDate, "InvoiceDate");
			dt.setHeader(PaymentLoader.COL_Sell, "Sell");
			dt.setHeader(PaymentLoader.COL_Comm, "Comm");
			dt.setHeader(PaymentLoader.COL_Action, "Action");
		}
		return dt;
	}

	/**
	 * Commission is added to the total and found sums for every row. Descriptive cells and sell
	 * come from the audit item when one is given.
	 */
	public void addFound(CHSC_INVOICE invoice, ICheckAuditItem cai, BigDecimal bdAmount) throws SQLException {
		createDT();
		pmt.getLink(invoice);
		dt.addRow();
		dt.set(PaymentLoader.COL_Action, "Added "+styles.CFormat(bdAmount));
		dt.set(PaymentLoader.COL_Comm, styles.CFormat(bdAmount));
		bdTotalCommission = BDMath.add(bdTotalCommission, bdAmount);
		bdTotalFoundCommission = BDMath.add(bdTotalFoundCommission, bdAmount);
		
		if (cai != null) {
			dt.set(PaymentLoader.COL_Customer, cai.getCustomerName());
			dt.set(PaymentLoader.COL_Account, cai.getCustomerAccount());
			dt.set(PaymentLoader.COL_PO, cai.getPONumber());
			dt.set(PaymentLoader.COL_PO_Date, cai.getPOEntryDate());
			dt.set(PaymentLoader.COL_Invoice, cai.getInvoiceNumber());
			dt.set(PaymentLoader.COL_InvoiceDate, cai.getInvoiceDate());
			BigDecimal bdSales = cai.getInvoiceSellAmount();
			dt.set(PaymentLoader.COL_Sell, styles.CFormat(bdSales));

			bdTotalFoundSell = BDMath.add(bdTotalFoundSell, bdSales);
			bdTotalSell = BDMath.add(bdTotalSell, bdSales);
		}
		else {

			String strDistributorName =
				CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, invoice.getDistributorID());
			dt.set(PaymentLoader.COL_Customer, strDistributorName);
			dt.set(PaymentLoader.COL_Account, invoice.getPO(context).getAccountNumber());
			dt.set(PaymentLoader.COL_PO, invoice.getRelatedOrder());
			dt.set(PaymentLoader.COL_PO_Date, styles.DFormat(invoice.getPO(context).getEntryDate()));
			dt.set(PaymentLoader.COL_Invoice, invoice.getInvoiceNumber());
			dt.set(PaymentLoader.COL_InvoiceDate, styles.DFormat(invoice.getInvoiceDate()));
			BigDecimal bdSales = invoice.getTotalPriceOfMaterial();
			dt.set(PaymentLoader.COL_Sell, styles.CFormat(bdSales));

			// The sell amount counts toward the found and total sell sums, as in the audit-item
			// branch.
			bdTotalFoundSell = BDMath.add(bdTotalFoundSell, bdSales);
			bdTotalSell = BDMath.add(bdTotalSell, bdSales);
		}
	}

	/**
	 * Adds the amount to the not-found and total commission sums.
	 */
	public void addNotFound(String strInvoiceNumber, ICheckAuditItem cai, BigDecimal bdAmount) {
		createDT();
		dt.addRow();
		dt.set(PaymentLoader.COL_Action, "NOT FOUND");
		dt.set(PaymentLoader.COL_Comm, styles.CFormat(bdAmount));
		dt.set(PaymentLoader.COL_Invoice, strInvoiceNumber);
		bdTotalNotFoundCommission = BDMath.add(bdTotalNotFoundCommission, bdAmount);
		bdTotalCommission = BDMath.add(bdTotalCommission, bdAmount);
		// With an audit item, its own invoice number replaces the one just set. Sell is counted
		// only here, because there is no invoice to read it from.
		if (cai != null) {
			dt.set(PaymentLoader.COL_Customer, cai.getCustomerName());
			dt.set(PaymentLoader.COL_Account, cai.getCustomerAccount());
			dt.set(PaymentLoader.COL_PO, cai.getPONumber());
			dt.set(PaymentLoader.COL_PO_Date, cai.getPOEntryDate());
			dt.set(PaymentLoader.COL_Invoice, cai.getInvoiceNumber());
			dt.set(PaymentLoader.COL_InvoiceDate, cai.getInvoiceDate());
			BigDecimal bdSales = cai.getInvoiceSellAmount();
			dt.set(PaymentLoader.COL_Sell, styles.CFormat(bdSales));
			bdTotalNotFoundSell = BDMath.add(bdTotalNotFoundSell, bdSales);
			bdTotalSell = BDMath.add(bdTotalSell, bdSales);
		}
	}

}
