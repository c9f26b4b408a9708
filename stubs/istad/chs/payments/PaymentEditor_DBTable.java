/*
 * Working replacement for the host payment editor's table of invoice lines: one row per line
 * of the payment, and the closure of a row recomputed after its amount changes.
 */
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

public class PaymentEditor_DBTable extends AbstractTableModel
{
	static final String[] COLUMNS = { "Invoice#", "Invoice Date", "Expected", "Paid", "Close Invoice" };
	UserContext context;
	CHSC_PAYMENT payment;

	public PaymentEditor_DBTable(UserContext context, CHSC_PAYMENT payment)
	{
		this.context = context;
		this.payment = payment;
	}

	public int getRowCount()
	{
		try
		{
			return payment.getLines().size();
		}
		catch (SQLException e)
		{
			Debug.log(e);
			return 0;
		}
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	public String getColumnName(int nColumn)
	{
		return COLUMNS[nColumn];
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		try
		{
			CHSC_PAYMENTLINK link = payment.getLine(nRow);
			CHSC_INVOICE invoice = link.getInvoice(context);
			if (invoice == null) return null;
			switch (nColumn)
			{
			case 0:
				return invoice.getInvoiceNumber();
			case 1:
				return invoice.getInvoiceDate();
			case 2:
				return invoice.getExpectedEarnings(context);
			case 3:
				return link.getAmountPaid();
			default:
				return link.getCloseInvoice();
			}
		}
		catch (SQLException e)
		{
			Debug.log(e);
			return null;
		}
	}

	public void updateCloseure(int nRow, boolean bClose) throws SQLException
	{
		new UpdateClosure(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID()), payment)
				.updateCloseure(nRow, bClose);
		fireTableRowsUpdated(nRow, nRow);
	}
}
