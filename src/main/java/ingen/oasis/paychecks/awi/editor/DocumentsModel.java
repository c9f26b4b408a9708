/*
 * Read-only TableModel with one row per paycheck document, using the list taken from the source in
 * the constructor. It shows the account, the check number, currency-formatted totals for the
 * check, credits, take and deductions, and a link string into the paycheck editor's account view.
 * The money columns return strings from Styles.CFormat, even though their column class is
 * CurrencyEditor. Listener registration is ignored.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.print.Styles;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;

public class DocumentsModel implements TableModel
{
	/**
	 * These indices must stay in step with the switch cases, and COLS must equal their count.
	 */
	static final int COL_ACCOUNT = 0;
	static final int COL_CHECK = 1;
	static final int COL_CHECK_AMOUNT = 2;
	static final int COL_RECEIVED = 3;
	static final int COL_TAKE = 4;
	static final int COL_DEDUCTIONS = 5;
	static final int COL_LINK = 6;
	static final int COLS = 7;
	
	PaycheckEditorSource source;
	/**
	 * The list reference is captured once. The row count follows that list's size, but no table
	 * event is fired when it changes.
	 */
	ArrayList<PMT_PAYCHECK_DOCUMENT> documents;
	
	public DocumentsModel (PaycheckEditorSource source) throws SQLException
	{
		this.source = source;
		documents = source.getDocuments();
	}
	public int getRowCount()
	{
		return documents.size();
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
			case COL_ACCOUNT: str = "Account"; break;
			case COL_CHECK: str = "Check"; break;
			case COL_CHECK_AMOUNT: str = "Check Amount"; break;
			case COL_RECEIVED: str = "Received"; break;
			case COL_TAKE: str = "Take"; break;
			case COL_DEDUCTIONS: str = "Adjustments"; break;
			case COL_LINK: str = "Link"; break;
		}
		return str;
	}
	public Class<?> getColumnClass(int nCol)
	{
		Class c = null;
		switch(nCol)
		{
			case COL_ACCOUNT: c = TextEditor.class; break;
			case COL_CHECK: c = TextEditor.class; break;
			case COL_CHECK_AMOUNT: c = CurrencyEditor.class; break;
			case COL_RECEIVED: c = CurrencyEditor.class; break;
			case COL_TAKE: c = CurrencyEditor.class; break;
			case COL_DEDUCTIONS: c = CurrencyEditor.class; break;
			case COL_LINK: c = TextEditor.class; break;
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
		PMT_PAYCHECK_DOCUMENT doc = documents.get(nRow);
		switch(nCol)
		{
			// The cell starts as the raw account ID and is replaced by the account's description
			// only when the lookup succeeds and that description is not blank. A lookup error is
			// logged and the ID is kept.
			case COL_ACCOUNT: 
			{
				o = doc.getAccountID();
				try
				{
					CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance().getAccountByID
						(source.getContext(), doc.getAccountID());
					if (act != null && NString.blank(act.getDescription()) == false)
					{
						o = act.getDescription();
					}
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
				break; 
			}
			case COL_CHECK: o = doc.getCheckNumber(); break;
			case COL_CHECK_AMOUNT: o = Styles.getInstance().CFormat(doc.getTotalCheck()); break;
			case COL_RECEIVED: o = Styles.getInstance().CFormat(doc.getTotalCredits()); break;
			case COL_TAKE: o = Styles.getInstance().CFormat(doc.getTotalTake()); break;
			case COL_DEDUCTIONS: o = Styles.getInstance().CFormat(doc.getTotalDeductions()); break;
			// Builds a string of the form
			// PaycheckEditorAccount:paycheck:<dbid>:<id>&Account:<accountId>.
			case COL_LINK: o = "PaycheckEditorAccount:" + 
				"paycheck:" + source.getPaycheck().getDBID() + ":" 
					+ source.getPaycheck().getPaycheckID() + "&" + 
				"Account:" + doc.getAccountID(); break;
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
