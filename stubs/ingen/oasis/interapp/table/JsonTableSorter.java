/*
 * Working replacement for the host's sorter of table JSON rows (as JsonTableModel makes them).
 * Rows are ordered by the columns whose sort order is ASC or DESC, the first such column
 * first; equal rows keep their order. Cell values compare by the column's data type: numbers
 * for INTEGER and CURRENCY (money text such as "1,234.56" is read), dates for DATE and
 * DATE_TIME, otherwise numbers when both are numbers and text ignoring case. A missing value
 * sorts before any value in ascending order.
 */
package ingen.oasis.interapp.table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import istad.math.BDMath;
import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;

public class JsonTableSorter
{
	public JArray sort(JArray jRows, List<TableColumnJson> columns)
	{
		List<JObject> rows = new ArrayList<JObject>();
		for (int n = 0; n < jRows.getSize(); n++) rows.add(jRows.getObject(n));
		Comparator<JObject> comp = null;
		for (TableColumnJson column : columns)
		{
			if (column.getSortOrder() == ColumnSortOrder.NONE || column.getColumnName() == null) continue;
			Comparator<JObject> c = (r1, r2) -> compare(value(r1, column), value(r2, column), column.getDataType());
			if (column.getSortOrder() == ColumnSortOrder.DESC) c = c.reversed();
			comp = comp == null ? c : comp.thenComparing(c);
		}
		if (comp != null) rows.sort(comp);
		JArray jSorted = new JArray();
		for (JObject row : rows) jSorted.add(row);
		return jSorted;
	}

	static Object value(JObject row, TableColumnJson column)
	{
		if (row == null) return null;
		Object o = row.getForKey(column.getColumnName());
		return o instanceof JObject ? ((JObject) o).getForKey("value") : o;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object o1, Object o2, ColumnDefinition type)
	{
		Comparable c1, c2;
		if (type == ColumnDefinition.INTEGER || type == ColumnDefinition.CURRENCY || (o1 instanceof Number && o2 instanceof Number))
		{
			c1 = number(o1);
			c2 = number(o2);
		}
		else if (type == ColumnDefinition.DATE || type == ColumnDefinition.DATE_TIME)
		{
			c1 = o1 == null ? null : DateUtil.parseDate(o1.toString());
			c2 = o2 == null ? null : DateUtil.parseDate(o2.toString());
		}
		else
		{
			c1 = o1 == null ? null : o1.toString();
			c2 = o2 == null ? null : o2.toString();
			if (c1 != null && c2 != null) return String.CASE_INSENSITIVE_ORDER.compare((String) c1, (String) c2);
		}
		if (c1 == null || c2 == null) return c1 == null ? (c2 == null ? 0 : -1) : 1;
		return c1.compareTo(c2);
	}

	static BigDecimal number(Object o)
	{
		if (o == null) return null;
		if (o instanceof BigDecimal) return (BigDecimal) o;
		return BDMath.convert(o.toString());
	}
}
