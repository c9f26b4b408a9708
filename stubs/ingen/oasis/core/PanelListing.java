/*
 * Plain stand-in for the host's listing panel: a table of the rows last set, one line per
 * row (its kind and key), with the status text above it; a double click opens a payment in
 * the payment editor.
 */
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.PaymentEditor;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class PanelListing extends JPanel implements IPanelListing
{
	UserContext context;
	volatile DBObject[] rows = new DBObject[0];
	volatile String strStatus = "";
	JLabel lblStatus = new JLabel(" ");
	AbstractTableModel model = new AbstractTableModel()
	{
		public int getRowCount()
		{
			return rows.length;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int nColumn)
		{
			return nColumn == 0 ? "Type" : "Key";
		}

		public Object getValueAt(int nRow, int nColumn)
		{
			return nColumn == 0 ? rows[nRow].getClass().getSimpleName() : rows[nRow].toString();
		}
	};
	JTable table = new JTable(model);

	public PanelListing(UserContext context)
	{
		super(new BorderLayout());
		this.context = context;
		add(lblStatus, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int nRow = table.getSelectedRow();
				if (e.getClickCount() == 2 && nRow >= 0 && rows[nRow] instanceof CHSC_PAYMENT) open((CHSC_PAYMENT)rows[nRow]);
			}
		});
	}

	void open(CHSC_PAYMENT payment)
	{
		try
		{
			PaymentEditor.open(this, context, payment);
		}
		catch (Exception e)
		{
			Message.msg(this, "Payment Editor", e);
		}
	}

	public UserContext getContext()
	{
		return context;
	}

	public void setData(DBObject[] dbos, String strFlavor)
	{
		rows = dbos == null ? new DBObject[0] : dbos;
		strStatus = strFlavor;
		CMDRefresh();
	}

	public DBObject[] getRows()
	{
		return rows;
	}

	public String getStatus()
	{
		return strStatus;
	}

	public void CMDRefresh()
	{
		SwingUtilities.invokeLater(() -> {
			lblStatus.setText(strStatus);
			model.fireTableDataChanged();
		});
	}
}
