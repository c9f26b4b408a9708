/*
 * Plain stand-in for the host's table component: a JTable in a scroll pane. Models name
 * istad.swing.jtable editor classes as column classes; those columns are edited with that
 * editor and money/percent values shown with two decimals. Rows of a DBTableModel can be
 * taken as row objects.
 */
package istad.sql;

import istad.swing.TablePreferences;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class IntegratedTable extends JPanel
{
	JTable table = new JTable();

	public IntegratedTable()
	{
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.setDefaultEditor(CurrencyEditor.class, new CurrencyEditor());
		table.setDefaultEditor(PercentEditor.class, new PercentEditor());
		table.setDefaultEditor(TextEditor.class, new TextEditor());
		table.setDefaultRenderer(CurrencyEditor.class, new NumberRenderer(""));
		table.setDefaultRenderer(PercentEditor.class, new NumberRenderer("%"));
	}

	public void setModel(TableModel model)
	{
		table.setModel(model);
	}

	/** Typing to find a row is not offered by the stand-in. */
	public void setTypeAndFind(boolean b)
	{
	}

	/** Sizes every column to its contents. */
	public void rightSize()
	{
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
			TablePreferences.rightSize(table, nCol);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		table.setEnabled(b);
	}

	/** The stand-in shows no summary header. */
	public void setShowSummaryHeader()
	{
	}

	/** Ends a cell edit still open, keeping its value. */
	public void stopEditing()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** The row objects of the selected rows; empty when the model is not a DBTableModel. */
	public DBObject[] getSelectedDBObjects()
	{
		if (!(table.getModel() instanceof DBTableModel))
			return new DBObject[0];
		int[] anRows = table.getSelectedRows();
		DBObject[] dbos = new DBObject[anRows.length];
		for (int n = 0; n < anRows.length; n++)
			dbos[n] = ((DBTableModel)table.getModel()).getRowDBObject(table.convertRowIndexToModel(anRows[n]));
		return dbos;
	}

	/** Selects the model row and scrolls to it. */
	public void setSelectedRow(int nRow)
	{
		int nView = table.convertRowIndexToView(nRow);
		table.setRowSelectionInterval(nView, nView);
		table.scrollRectToVisible(table.getCellRect(nView, 0, true));
	}

	static class NumberRenderer extends DefaultTableCellRenderer
	{
		String strSuffix;

		NumberRenderer(String strSuffix)
		{
			this.strSuffix = strSuffix;
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		protected void setValue(Object value)
		{
			if (value instanceof BigDecimal)
				setText(String.format("%,.2f", ((BigDecimal)value).setScale(2, RoundingMode.HALF_UP)) + strSuffix);
			else
				super.setValue(value);
		}
	}
}
