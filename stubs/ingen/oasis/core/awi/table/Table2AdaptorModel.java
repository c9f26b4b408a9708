/*
 * Working replacement for the host's adaptor from a Swing table model to a web (table2) table model.
 */
package ingen.oasis.core.awi.table;

import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;

public class Table2AdaptorModel implements ITableModel
{
	final TableModel model;

	public Table2AdaptorModel(TableModel model)
	{
		this.model = model;
	}

	@Override
	public int getRowCount()
	{
		return model.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return model.getColumnCount();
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
