/*
 * Stands in for the framework's print-template table (istad.print.templates.DynamicTable).
 * Working replacement: named columns, rows filled cell by cell on the last added row, and
 * named values of its own (subtotals, captions). It is also a Swing TableModel.
 */
package istad.print.templates;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.table.AbstractTableModel;

public class DynamicTable extends AbstractTableModel
{
	ArrayList<String> headers = new ArrayList<String>();
	ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
	LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
	int nColumns;

	public DynamicTable(int nColumns)
	{
		this.nColumns = nColumns;
	}

	public void setHeader(int nCol, String strHeader)
	{
		growTo(nCol);
		while (headers.size() <= nCol)
		{
			headers.add(null);
		}
		headers.set(nCol, strHeader);
	}

	public void addRow()
	{
		addRow(null);
	}

	/**
	 * Adds an empty row, which set(..) then fills. The string names the row's kind; this
	 * replacement prints every row alike.
	 */
	public void addRow(String strKind)
	{
		rows.add(new ArrayList<Object>());
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Sets a cell of the last added row; a column past the end widens the table.
	 */
	public void set(int nCol, Object o)
	{
		setValueAt(o, rows.size() - 1, nCol);
	}

	public void setData(String strKey, Object o)
	{
		data.put(strKey, o);
	}

	public Object getData(String strKey)
	{
		return data.get(strKey);
	}

	/**
	 * @return the index of the column whose header is strName, or -1.
	 */
	public int getColumnByName(String strName)
	{
		return headers.indexOf(strName);
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return nColumns;
	}

	@Override
	public String getColumnName(int nCol)
	{
		String str = (nCol < headers.size()) ? headers.get(nCol) : null;
		return (str == null) ? "" : str;
	}

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		ArrayList<Object> row = rows.get(nRow);
		return (nCol < row.size()) ? row.get(nCol) : null;
	}

	@Override
	public void setValueAt(Object o, int nRow, int nCol)
	{
		growTo(nCol);
		ArrayList<Object> row = rows.get(nRow);
		while (row.size() <= nCol)
		{
			row.add(null);
		}
		row.set(nCol, o);
		fireTableCellUpdated(nRow, nCol);
	}

	void growTo(int nCol)
	{
		if (nCol >= nColumns)
		{
			nColumns = nCol + 1;
			fireTableStructureChanged();
		}
	}
}
