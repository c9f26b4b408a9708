/*
 * Plain stand-in for the host's listing panel: a table of the rows last set, one line per
 * row (its kind and key), with the status text above it.
 */
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.BorderLayout;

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

	public JTable getTable()
	{
		return table;
	}

	public void CMDRefresh()
	{
		SwingUtilities.invokeLater(() -> {
			lblStatus.setText(strStatus);
			model.fireTableDataChanged();
		});
	}
}
