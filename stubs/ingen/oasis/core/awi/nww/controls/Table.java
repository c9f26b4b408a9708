/*
 * Plain stand-in for the host's table control (<table>): a Swing table showing the model the page
 * gives it. It also answers as a table2 model of what it shows.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.ITable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;

import org.w3c.dom.Element;

public class Table extends Control implements ITable, ITableModel
{
	TableModel model;
	JTable tbl;

	public Table(Element element, String strName)
	{
		super(element, strName);
	}

	/** A javax.swing.table.TableModel, or null for an empty table. */
	@Override
	public void setModel(Object o)
	{
		if (o != null && !(o instanceof TableModel))
			throw new IllegalArgumentException("Not a table model: " + o.getClass().getName());
		model = (TableModel)o;
		if (component != null)
			refresh();
	}

	@Override
	protected JComponent createComponent()
	{
		tbl = new JTable();
		tbl.setAutoCreateRowSorter(true);
		return new JScrollPane(tbl);
	}

	@Override
	protected void refresh()
	{
		tbl.setModel(model == null ? new DefaultTableModel() : model);
	}

	@Override
	public int getRowCount()
	{
		return model == null ? 0 : model.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return model == null ? 0 : model.getColumnCount();
	}

	@Override
	public String getColumnName(int nColumn)
	{
		return model.getColumnName(nColumn);
	}

	@Override
	public Object getValueAt(int nRow, int nColumn)
	{
		return model.getValueAt(nRow, nColumn);
	}
}
