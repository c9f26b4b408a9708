/*
 * Working replacement for the host's table model of the web tables (table2): rows of values
 * under named columns. JsonTableModel reads it.
 */
package norian.iui.table2;

public interface ITableModel
{
	int getRowCount();

	int getColumnCount();

	String getColumnName(int nColumn);

	Object getValueAt(int nRow, int nColumn);
}
