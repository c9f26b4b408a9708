/*
 * Read-only Swing TableModel that lists the deductions of one paycheck document, one row per entry
 * in document.getDeductions(). It has description, PO, invoice and take columns. Rows are read
 * from the document on every call. Listener registration is ignored, so the table is never
 * notified of changes and must be rebuilt or repainted to show new data.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

public class DocumentDeductionsModel implements TableModel
{
	/**
	 * These indices must stay in step with the switch cases below, and COLS must equal their
	 * count.
	 */
	static final int COL_DESCRIPTION = 0;
	static final int COL_PO = 1;
	static final int COL_INVOICE = 2;
	static final int COL_TAKE = 3;
	static final int COLS = 4;
	
	PaycheckEditorSource source;
	PMT_PAYCHECK_DOCUMENT document;
	TransactionCache cache = new TransactionCache();
	
	public DocumentDeductionsModel (PaycheckEditorSource source, PMT_PAYCHECK_DOCUMENT document) throws SQLException
	{
		this.source = source;
		this.document = document;
	}
	public int getRowCount()
	{
		return document.getDeductions().size();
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
			case COL_DESCRIPTION: str = "Description"; break;
			case COL_PO: str = "PO"; break;
			case COL_INVOICE: str = "Invoice"; break;
			case COL_TAKE: str = "Take"; break;
		}
		return str;
	}
	/**
	 * Returns editor classes rather than the value types of the cells. An unknown index gives
	 * null.
	 */
	public Class<?> getColumnClass(int nCol)
	{
		Class c = null;
		switch(nCol)
		{
			case COL_DESCRIPTION: c = TextEditor.class; break;
			case COL_PO: c = TextEditor.class; break;
			case COL_INVOICE: c = TextEditor.class; break;
			case COL_TAKE: c = CurrencyEditor.class; break;
		}
		return c;
	}
	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}

	/**
	 * An out-of-range row throws from the list lookup, which sits outside the try. An exception
	 * from a getter is logged and the cell shows null.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		Object o = null;
		PMT_PAYCHECK_DEDUCTION d = document.getDeductions().get(nRow);
		try
		{
			switch(nCol)
			{
				case COL_DESCRIPTION: o = d.getDescription(); break;
				case COL_PO: o = d.getPONumber(); break;
				case COL_INVOICE: o = d.getInvoiceNumber(); break;
				// The Take column shows the deduction's amount paid.
				case COL_TAKE: o = d.getAmountPaid(); break;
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
