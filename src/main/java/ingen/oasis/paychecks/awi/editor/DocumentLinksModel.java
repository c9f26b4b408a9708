/*
 * Read-only TableModel with one row per paycheck link of one document. For each cell it looks up
 * the link's invoice, then fills in take and received totals, manufacturer and customer names, PO
 * and invoice numbers (with a fallback key if no invoice is found), a link string to the invoice
 * audit view, and audit notes from a fresh AuditModel_invoice. Any exception raised for a cell is
 * logged and the cell shows null. Listener registration is ignored, so changes are not announced.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.math.BDMath;
import norian.util.Debug;

public class DocumentLinksModel implements TableModel
{
	/**
	 * Column indices must stay in step with the switch cases, and COLS must equal their count.
	 */
	static final int COL_TAKE = 0;
	static final int COL_RECEIVED = 1;
	static final int COL_MANUFACTURER = 2;
	static final int COL_CUSTOMER = 3;
	static final int COL_PO = 4;
	static final int COL_INVOICE = 5;
	static final int COL_NOTES = 6;
	static final int COL_LINK = 7;
	static final int COL_AUDIT_NOTES = 8;
	static final int COLS = 9;
	
	PaycheckEditorSource source;
	PMT_PAYCHECK_DOCUMENT document;
	/**
	 * Every cell's invoice lookup goes through this per-model instance.
	 */
	TransactionCache cache = new TransactionCache();
	
	public DocumentLinksModel (PaycheckEditorSource source, PMT_PAYCHECK_DOCUMENT document) throws SQLException
	{
		this.source = source;
		this.document = document;
	}
	public int getRowCount()
	{
		return document.getLinks().size();
	}
	public int getColumnCount()
	{
		return COLS;
	}
	public String getColumnName(int nCol)
	{
		String str = null;
		switch(nCol)
		{
			case COL_TAKE: str = "Take"; break;
			case COL_RECEIVED: str = "Received"; break;
			case COL_MANUFACTURER: str = "Manufacturer"; break;
			case COL_CUSTOMER: str = "Customer"; break;
			case COL_PO: str = "PO"; break;
			case COL_INVOICE: str = "Invoice"; break;
			case COL_NOTES: str = "Notes"; break;
			case COL_LINK: str = "Link"; break;
			case COL_AUDIT_NOTES: str = "Audit"; break;
		}
		return str;
	}
	public Class<?> getColumnClass(int nCol)
	{
		Class c = null;
		switch(nCol)
		{
			case COL_TAKE: c = CurrencyEditor.class; break;
			case COL_RECEIVED: c = CurrencyEditor.class; break;
			case COL_MANUFACTURER: c = TextEditor.class; break;
			case COL_CUSTOMER: c = TextEditor.class; break;
			case COL_PO: c = TextEditor.class; break;
			case COL_INVOICE: c = TextEditor.class; break;
			case COL_NOTES: c = TextEditor.class; break;
			case COL_LINK: c = TextEditor.class; break;
			case COL_AUDIT_NOTES: c = TextEditor.class; break;
		}
		return c;
	}
	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}

	public Object getValueAt(int nRow, int nCol)
	{
		Object o = null;
		PMT_PAYCHECKLINK link = document.getLinks().get(nRow);
		try
		{
			// The invoice is looked up for every column, including the ones that never use it.
			CHSC_INVOICE inv = 
				cache.getInvoice(source.getContext(), link.getInvoiceDBID(), link.getInvoiceID());
			switch(nCol)
			{
				// Take is the sum of the margin, commission and overage takes. For example, 10, 5
				// and 2 give 17.
				case COL_TAKE:
					o = 
						BDMath.add
						(
							link.getMarginTake (),
							link.getCommissionTake (),
							link.getOverageTake ()
						);
					break;
				// Received is the sum of the same three parts on the credit side.
				case COL_RECEIVED:
					o = 
						BDMath.add
						(
							link.getMarginCredit (),
							link.getCommissionCredit (),
							link.getOverageCredit ()
						);
					break;
				// Unlike the PO and invoice columns, there is no null check here: a missing
				// invoice throws, and the exception is logged, leaving the cell null.
				case COL_MANUFACTURER: 
					o = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName
						(source.getContext(), inv.getManufacturerID()); 
					break;
				case COL_CUSTOMER: 
					o = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName
						(source.getContext(), inv.getDistributorID()); 
					break;
				case COL_PO: 
					// If the invoice is missing, the cell shows a key of the form
					// invoice:<dbid>:<id>, built from the link's own fields.
					if (inv == null)
						o = "invoice:" + link.getInvoiceDBID() + ":" + link.getInvoiceID();
					else
						o = inv.getRelatedOrder();
					break;
				case COL_INVOICE: 
					if (inv == null)
						o = "invoice:" + link.getInvoiceDBID() + ":" + link.getInvoiceID();
					else
						o = inv.getInvoiceNumber ();
					break;
				case COL_NOTES: 
					o = link.getNotes (); 
					break;
				case COL_LINK: 
					PMT_PAYCHECK paycheck = source.getPaycheck();
					// Builds a string of the form
					// PaycheckEditorInvoiceAudit:paycheck:<dbid>:<id>:invoice:<dbid>:<id>&Account=<selected
					// account>.
					o = "PaycheckEditorInvoiceAudit:" + 
						"paycheck:" + paycheck.getDBID() + ":" + paycheck.getPaycheckID() + ":"
						+ "invoice:" + link.getInvoiceDBID() + ":" + link.getInvoiceID() 
						+ "&Account=" + source.getSelectedAccountID();
					break;
				case COL_AUDIT_NOTES:
					// A new wrapper is built on every call. Each repaint of this cell therefore
					// repeats the link query and, for sell invoices, the transaction set lookup.
					AuditModel_invoice ami = new AuditModel_invoice(source.getContext(), inv);
					o = ami.getTotalCreditedNotes();
					break;
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return o;
	}

	/**
	 * Always throws; this matches isCellEditable returning false for every cell.
	 */
	public void setValueAt(Object aValue, int nRow, int nCol)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void addTableModelListener(TableModelListener l)
	{
		//Ignore
	}

	public void removeTableModelListener(TableModelListener l)
	{
		//Ignore
	}
	
}
