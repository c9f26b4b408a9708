/*
 * A table model over the paycheck links of one document: each row is one link. Amount columns read
 * from the link itself, and the name and number columns read from the link's invoice. Invoices are
 * fetched through a factory and cached per model, keyed by database ID and invoice ID. Only the
 * three take columns and Notes are editable, and setValueAt writes exactly those back into the
 * link, clearing the matching percent when a take amount changes.
 */
package ingen.oasis.payments2.payday.editor.dc;

import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.sql.DBTableModel;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.event.TableModelListener;

public class Document_model extends DBTableModel
{
	/**
	 * Indices 0 to 10 are the columns the model reports; COLS is their count.
	 */
	static final int COL_CommissionTake = 0;
	static final int COL_OverageTake = 1;
	static final int COL_MarginTake = 2;
	static final int COL_CommissionCredit = 3;
	static final int COL_OverageCredit = 4;
	static final int COL_MarginCredit = 5;
	static final int COL_Manufacturer = 6;
	static final int COL_Customer = 7;
	static final int COL_InvoiceNumber = 8;
	static final int COL_PONumber = 9;
	static final int COL_Notes = 10;
	static final int COLS = 11;	
	
	/**
	 * These indices start at 20, beyond COLS, so getColumnCount does not report them, although the
	 * getter, name, type and editability switches all handle them.
	 */
	static final int COL_CommissionPercent = 20;
	static final int COL_OveragePercent = 21;
	static final int COL_MarginPercent = 22;
	static final int COL_SalesCredit = 23;
	static final int COL_OrderSplit = 24;
	
	static final int COL_MaterialSell = 25;
	static final int COL_MaterialCost = 26;
	
	static final int COL_FreightSell = 27;
	static final int COL_FreightCost = 28;

	static final int COL_RestockSell = 29;
	static final int COL_RestockCost = 30;

	static final int COL_MiscSell = 31;
	static final int COL_MiscCost = 32;
	static final int COL_Tax = 33;
	
	static final int COL_EstCommission = 34;
	static final int COL_EstOverage = 35;
	
	static final int COL_Received = 36;
	static final int COL_ReceivedNow = 37;
	static final int COL_Receivable = 38;
	
	
	UserContext context;
	PMT_PAYCHECK_DOCUMENT pdoc;
	/**
	 * Invoice cache keyed "dbid:id"; nothing here removes entries, so it lasts as long as the
	 * model.
	 */
	Hashtable<String,CHSC_INVOICE> hInvoices = new Hashtable<String,CHSC_INVOICE>();
	
	public Document_model(UserContext context,PMT_PAYCHECK_DOCUMENT pdoc)
	{
		this.context = context;
		this.pdoc = pdoc;
	}
	
	/**
	 * Returns the editor class used for each column: currency, percent or text. Indices without a
	 * case, such as 11 to 19, give null.
	 */
	public Class<?> getColumnClass(int nCol)
	{
		Class<?> type = null;
		switch(nCol)
		{
			case COL_CommissionTake:
				type = CurrencyEditor.class;
				break;
			case COL_OverageTake:
				type = CurrencyEditor.class;
				break;
			case COL_MarginTake:
				type = CurrencyEditor.class;
				break;
			case COL_CommissionCredit:
				type = CurrencyEditor.class;
				break;
			case COL_OverageCredit:
				type = CurrencyEditor.class;
				break;
			case COL_MarginCredit:
				type = CurrencyEditor.class;
				break;
			case COL_Manufacturer:
				type = TextEditor.class;
				break;
			case COL_Customer:
				type = TextEditor.class;
				break;				
			case COL_InvoiceNumber:
				type = TextEditor.class;
				break;
			case COL_PONumber:
				type = TextEditor.class;
				break;
			case COL_Notes:
				type = TextEditor.class;
				break;
			case COL_CommissionPercent:
				type = PercentEditor.class;
				break;
			case COL_OveragePercent:
				type = PercentEditor.class;
				break;
			case COL_MarginPercent:
				type = PercentEditor.class;
				break;
			case COL_SalesCredit:
				type = CurrencyEditor.class;
				break;
			case COL_OrderSplit:
				type = PercentEditor.class;
				break;
			case COL_MaterialSell:
				type = CurrencyEditor.class;
				break;
			case COL_MaterialCost:
				type = CurrencyEditor.class;
				break;
			case COL_FreightSell:
				type = CurrencyEditor.class;
				break;
			case COL_FreightCost:
				type = CurrencyEditor.class;
				break;
			case COL_RestockSell:
				type = CurrencyEditor.class;
				break;
			case COL_RestockCost:
				type = CurrencyEditor.class;
				break;
			case COL_MiscSell:
				type = CurrencyEditor.class;
				break;
			case COL_MiscCost:
				type = CurrencyEditor.class;
				break;
			case COL_Tax:
				type = PercentEditor.class;
				break;
			case COL_EstCommission:
				type = CurrencyEditor.class;
				break;
			case COL_EstOverage:
				type = CurrencyEditor.class;
				break;
			case COL_Received:
				type = CurrencyEditor.class;
				break;
			case COL_ReceivedNow:
				type = CurrencyEditor.class;
				break;
			case COL_Receivable:
				type = CurrencyEditor.class;
				break;
			default:
				
		}
		return type;
	}

	/**
	 * Reports eleven columns, indices 0 to 10.
	 */
	public int getColumnCount()
	{
		return COLS;
	}
	/**
	 * Any index without a case returns the placeholder "UNN".
	 */
	public String getColumnName(int nCol)
	{
		String name = null;
		switch(nCol)
		{
			case COL_CommissionTake:
				name = "Commission Take";
				break;
			case COL_OverageTake:
				name = "Overage Take";
				break;
			case COL_MarginTake:
				name = "Margin Take";
				break;
			case COL_CommissionCredit:
				name = "Commission Credit";
				break;
			case COL_OverageCredit:
				name = "Overage Credit";
				break;
			case COL_MarginCredit:
				name = "Margin Credit";
				break;
			case COL_Manufacturer:
				name = "Manufacturer";
				break;
			case COL_Customer:
				name = "Customer";
				break;				
			case COL_InvoiceNumber:
				name = "Inoice#";
				break;
			case COL_PONumber:
				name = "PO#";
				break;
			case COL_Notes:
				name = "Notes";
				break;
			case COL_CommissionPercent:
				name = "Commission Percent";
				break;
			case COL_OveragePercent:
				name = "Overage Percent";
				break;
			case COL_MarginPercent:
				name = "Margin Percent";
				break;
			case COL_SalesCredit:
				name = "Sales Credit";
				break;
			case COL_OrderSplit:
				 name = "Split";
				 break;
			case COL_MaterialSell:
				name = "Material Sell";
				break;
			case COL_MaterialCost:
				name = "Material Cost";
				break;
			case COL_FreightSell:
				name = "Freight Sell";
				break;
			case COL_FreightCost:
				name = "Freight Cost";
				break;
			case COL_RestockSell:
				name = "Restock Sell";
				break;
			case COL_RestockCost:
				name = "Restock Cost";
				break;
			case COL_MiscSell:
				name = "Misc Sell";
				break;
			case COL_MiscCost:
				name = "Misc Cost";
				break;
			case COL_Tax:
				name = "Tax";
				break;
			case COL_EstCommission:
				name = "EST Comm";
				break;
			case COL_EstOverage:
				name = "EXT Overage";
				break;
			case COL_Received:
				name = "Recieved";
				break;
			case COL_ReceivedNow:
				name = "Recieved Now";
				break;
			case COL_Receivable:
				name = "Receivable";
				break;
			default:
				name = "UNN";
		}
		return name;
	}

	/**
	 * Read from the link list on each call, so the row count follows any change to that list.
	 */
	public int getRowCount()
	{
		return this.pdoc.getLinks().size();
	}
	


	public Object getValueAt(int nRow, int nCol)
	{
		
		
		// The link is fetched before the try, so a bad row index is not caught or logged here.
		PMT_PAYCHECKLINK link = this.pdoc.getLinks().get(nRow);
		
		Object value = null;
		try
		{
			switch(nCol)
			{
				case COL_CommissionTake:
					value = link.getCommissionTake();
					break;
				case COL_OverageTake:
					value = link.getOverageTake();
					break;
				case COL_MarginTake:
					value = link.getMarginTake();
					break;
				case COL_CommissionCredit:
					value = link.getCommissionCredit();
					break;
				case COL_OverageCredit:
					value = link.getOverageCredit();
					break;
				case COL_MarginCredit:
					value = link.getMarginCredit();
					break;
				case COL_Manufacturer:
					// Manufacturer and customer are resolved in two steps: an invoice from the
					// cache, then a name from the matching factory. Any failure is logged, and the
					// cell shows null.
					value = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,getInvoice(link).getManufacturerID());
					break;
				case COL_Customer:
					value = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,getInvoice(link).getDistributorID());
					break;				
				case COL_InvoiceNumber:
					value = getInvoice(link).getInvoiceNumber();
					break;
				case COL_PONumber:
					value = getInvoice(link).getRelatedOrder();
					break;
				case COL_Notes:
					value = link.getNotes();
					break;
				case COL_CommissionPercent:
					value = link.getCommissionPercent();
					break;
				case COL_OveragePercent:
					value = link.getOveragePercent();
					break;
				case COL_MarginPercent:
					value = link.getMarginPercent();
					break;
				case COL_SalesCredit:
					value = link.getSalesCredit();
					break;
				case COL_OrderSplit:
					 value = link.getOrderSplit();
					 break;
				case COL_MaterialSell:
					value = link.getMaterialSell();
					break;
				case COL_MaterialCost:
					value = link.getMaterialCost();
					break;
				case COL_FreightSell:
					value = link.getFreightSell();
					break;
				case COL_FreightCost:
					value = link.getFreightCost();
					break;
				case COL_RestockSell:
					value = link.getRestockSell();
					break;
				case COL_RestockCost:
					value = link.getRestockCost();
					break;
				case COL_MiscSell:
					value = link.getMiscSell();
					break;
				case COL_MiscCost:
					value = link.getMiscCost();
					break;
				case COL_Tax:
					value = link.getTax();
					break;
				case COL_EstCommission:
					value = link.getEstCommission();
					break;
				case COL_EstOverage:
					value = link.getEstOverage();
					break;
				case COL_Received:
					value = link.getReceived();
					break;
				case COL_ReceivedNow:
					value = link.getReceivedNow();
					break;
				case COL_Receivable:
					value = link.getReceivable();
					break;
				default:
					
			}
		}
		catch(Exception ex)
		{
			Debug.log(ex);
		}
		return value;
	}
	
	/**
	 * Builds a key from the invoice database ID and invoice ID, e.g. DBID 3 and ID 42 give "3:42".
	 * On a miss it queries the factory once and stores the result, so later cells for the same
	 * invoice reuse it. Hashtable rejects null values, so a null from the factory makes put throw
	 * NullPointerException; getValueAt catches that and leaves the cell null.
	 */
	CHSC_INVOICE getInvoice(PMT_PAYCHECKLINK link) throws SQLException
	{
		
		String strKey = link.getInvoiceDBID()+":"+link.getInvoiceID();
		CHSC_INVOICE invoice = hInvoices.get(strKey);
		if(invoice == null)
		{
			invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context,link.getInvoiceDBID(),link.getInvoiceID());
			hInvoices.put(strKey,invoice);
		}
		return invoice;
	}
	
	/**
	 * Only the commission, overage and margin take columns and Notes are editable. Cases that only
	 * break, such as Manufacturer, Tax and Split, keep the default of false.
	 */
	public boolean isCellEditable(int nRow, int nCol)
	{
		boolean editable = false;
		switch(nCol)
		{
			case COL_CommissionTake:
				editable = true;
				break;
			case COL_OverageTake:
				editable = true;
				break;
			case COL_MarginTake:
				editable = true;
				break;
			case COL_CommissionCredit:
				editable = false;
				break;
			case COL_OverageCredit:
				editable = false;
				break;
			case COL_MarginCredit:
				editable = false;
				break;
			case COL_Manufacturer:
				break;
			case COL_Customer:
				break;				
			case COL_InvoiceNumber:
				editable = false;
				break;
			case COL_PONumber:
				editable = false;
				break;
			case COL_Notes:
				editable = true;
				break;
			case COL_CommissionPercent:
				editable = false;
				break;
			case COL_OveragePercent:
				editable = false;
				break;
			case COL_MarginPercent:
				editable = false;
				break;
			case COL_SalesCredit:
				editable = false;
				break;
			case COL_OrderSplit:
				 break;
			case COL_MaterialSell:
				editable = false;
				break;
			case COL_MaterialCost:
				editable = false;
				break;
			case COL_FreightSell:
				editable = false;
				break;
			case COL_FreightCost:
				editable = false;
				break;
			case COL_RestockSell:
				editable = false;
				break;
			case COL_RestockCost:
				editable = false;
				break;
			case COL_MiscSell:
				editable = false;
				break;
			case COL_MiscCost:
				editable = false;
				break;
			case COL_Tax:
				break;
			case COL_EstCommission:
				editable = false;
				break;
			case COL_EstOverage:
				editable = false;
				break;
			case COL_Received:
				editable = false;
				break;
			case COL_ReceivedNow:
				editable = false;
				break;
			case COL_Receivable:
				editable = false;
				break;
			default:
				
		}
		return editable;
		
	}
	public void setValueAt(java.lang.Object aValue, int nRow,int nCol)
	{
		// aValue must be a BigDecimal for the take columns and a String for Notes; any other type
		// throws ClassCastException. Columns not listed are ignored.
		PMT_PAYCHECKLINK link = this.pdoc.getLinks().get(nRow);

		switch(nCol)
		{
			case COL_CommissionTake:
				link.setCommissionTake((BigDecimal)aValue);
				// Clearing the percent leaves the typed amount as the only figure on the link,
				// e.g. entering 150.00 as commission take sets the commission percent to null.
				link.setCommissionPercent(null);
				break;
			case COL_OverageTake:
				link.setOverageTake((BigDecimal)aValue);
				link.setOveragePercent(null);
				break;
			case COL_MarginTake:
				link.setMarginTake((BigDecimal)aValue);
				link.setMarginPercent(null);
				break;
			case COL_Notes:
				link.setNotes((String)aValue);
				break;
			default:
				
		}
	}
	/**
	 * Returns the link for the row, which is also the source of getSelectedDBObjects on the table.
	 */
	public DBObject getRowDBObject(int nRow)
	{
		return this.pdoc.getLinks().get(nRow);
	}
	
	/**
	 * Listeners are kept in this list; remove drops the first entry equal to the argument, and an
	 * absent listener leaves the list unchanged.
	 */
	ArrayList vListeners = new ArrayList();
	public void addTableModelListener(TableModelListener l)
	{
		vListeners.add(l);
	}
	public void removeTableModelListener(TableModelListener l)
	{
		vListeners.remove(l);
	}
}
