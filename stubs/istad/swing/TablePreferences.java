/*
 * Plain stand-in for the host's table preference helpers: sizing a column to its contents.
 */
package istad.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TablePreferences
{
	/** Sets the column's width to the widest of its header and cells. */
	public static void rightSize(JTable table, int nCol)
	{
		if (nCol < 0 || nCol >= table.getColumnCount())
			return;
		TableColumn col = table.getColumnModel().getColumn(nCol);
		TableCellRenderer r = col.getHeaderRenderer() != null ? col.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
		Component c = r.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, nCol);
		int nWidth = c.getPreferredSize().width;
		for (int nRow = 0; nRow < table.getRowCount(); nRow++)
		{
			c = table.prepareRenderer(table.getCellRenderer(nRow, nCol), nRow, nCol);
			nWidth = Math.max(nWidth, c.getPreferredSize().width);
		}
		col.setPreferredWidth(nWidth + table.getIntercellSpacing().width + 6);
	}
}
