/*
 * Working replacement for the host's table-model-to-JSON export: one JSON object per row, holding
 * for each requested column (matched by name, exactly or else ignoring case) a TableDataJson
 * cell under the column's name. A requested column the model lacks gets a null value.
 */
package ingen.oasis.interapp.table;

import java.util.List;

import javax.swing.table.TableModel;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import istad.chs.UserContext;
import norian.iui.table2.ITableModel;
import norian.json.JArray;
import norian.json.JObject;

public class JsonTableModel
{
	/**
	 * The model is read as a norian.iui.table2.ITableModel, or else as a Swing TableModel.
	 */
	public static JArray getData(UserContext context, List<TableColumnJson> columns, Table2AdaptorModel model)
	{
		Object o = model;
		ITableModel tm;
		if (o instanceof ITableModel) tm = (ITableModel) o;
		else if (o instanceof TableModel) tm = swing((TableModel) o);
		else throw new IllegalArgumentException("Table2AdaptorModel is neither an ITableModel nor a TableModel");
		int[] anColumn = new int[columns.size()];
		for (int n = 0; n < anColumn.length; n++) anColumn[n] = findColumn(tm, columns.get(n).getColumnName());
		JArray jRows = new JArray();
		for (int nRow = 0; nRow < tm.getRowCount(); nRow++)
		{
			JObject jRow = new JObject();
			for (int n = 0; n < anColumn.length; n++)
			{
				Object value = anColumn[n] < 0 ? null : tm.getValueAt(nRow, anColumn[n]);
				jRow.set(columns.get(n).getColumnName(), new TableDataJson(value).getJson());
			}
			jRows.add(jRow);
		}
		return jRows;
	}

	static int findColumn(ITableModel tm, String strName)
	{
		if (strName == null) return -1;
		for (int n = 0; n < tm.getColumnCount(); n++)
		{
			if (strName.equals(tm.getColumnName(n))) return n;
		}
		for (int n = 0; n < tm.getColumnCount(); n++)
		{
			if (strName.equalsIgnoreCase(tm.getColumnName(n))) return n;
		}
		return -1;
	}

	static ITableModel swing(TableModel m)
	{
		return new ITableModel()
		{
			public int getRowCount()
			{
				return m.getRowCount();
			}

			public int getColumnCount()
			{
				return m.getColumnCount();
			}

			public String getColumnName(int nColumn)
			{
				return m.getColumnName(nColumn);
			}

			public Object getValueAt(int nRow, int nColumn)
			{
				return m.getValueAt(nRow, nColumn);
			}
		};
	}
}
