/*
 * Working replacement for the host's read-only table model over rows (DBObject[]): columns are
 * added by the subclass, each reading one field of the row or computing a value. Column classes
 * are value classes: String for text and user fields, Integer for number fields, Date for date
 * fields; a DBOColumn's class follows its editor (CurrencyEditor gives BigDecimal, DateEditor
 * Date, IntegerEditor/NumberEditor Integer, else String). Values are read when asked for; threads
 * are not used.
 */
package ingen.oasis.swing.jtable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class ROTableModel extends AbstractTableModel
{
	public abstract class Column
	{
		final String strName;
		final Class<?> cls;

		protected Column(String strName, Class<?> cls)
		{
			this.strName = strName;
			this.cls = cls;
		}

		public String getColumnName()
		{
			return strName;
		}

		public Class<?> getColumnClass()
		{
			return cls;
		}

		public abstract Object getValueAt(int nRow);
	}

	/**
	 * A column reading the row's field strField (the column's name when blank); subclasses
	 * override getValueAt to compute a value.
	 */
	public class DBOColumn extends Column
	{
		final String strField;

		public DBOColumn(String strName, Class<?> clsEditor, String strField)
		{
			this(strName, valueClass(clsEditor), strField, true);
		}

		DBOColumn(String strName, Class<?> cls, String strField, boolean b)
		{
			super(strName, cls);
			this.strField = (strField == null || strField.isBlank()) ? strName : strField;
		}

		@Override
		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null) return null;
			Object o = dbo.getObject(strField);
			if (cls == String.class && o != null) return dbo.get(strField);
			if (cls == Integer.class && o instanceof Number) return ((Number) o).intValue();
			if (cls == BigDecimal.class && o instanceof Number && !(o instanceof BigDecimal)) return new BigDecimal(o.toString());
			return o;
		}
	}

	final UserContext context;
	final DBObject[] data;
	final List<Column> alColumns = new ArrayList<Column>();
	boolean bUseThreads = true;

	/**
	 * data may be null (no rows).
	 */
	public ROTableModel(UserContext context, DBObject[] data)
	{
		this.context = context;
		this.data = data == null ? new DBObject[0] : data;
	}

	static Class<?> valueClass(Class<?> clsEditor)
	{
		String str = clsEditor == null ? "" : clsEditor.getSimpleName();
		if (str.startsWith("Currency")) return BigDecimal.class;
		if (str.startsWith("Date")) return Date.class;
		if (str.startsWith("Integer") || str.startsWith("Number")) return Integer.class;
		return String.class;
	}

	public UserContext getContext()
	{
		return context;
	}

	public DBObject getRowDBObject(int nRow)
	{
		return (nRow < 0 || nRow >= data.length) ? null : data[nRow];
	}

	public void setUseThreads(boolean bUseThreads)
	{
		this.bUseThreads = bUseThreads;
	}

	public void addColumn(Column column)
	{
		alColumns.add(column);
	}

	public void addTextField(String strField)
	{
		addColumn(new DBOColumn(strField, String.class, strField, true));
	}

	public void addNumberField(String strField)
	{
		addColumn(new DBOColumn(strField, Integer.class, strField, true));
	}

	public void addDateField(String strField)
	{
		addColumn(new DBOColumn(strField, Date.class, strField, true));
	}

	/**
	 * A user ID field (shown as the ID).
	 */
	public void addUserField(String strField)
	{
		addColumn(new DBOColumn(strField, String.class, strField, true));
	}

	public Column getColumnMap(int nColumn)
	{
		return alColumns.get(nColumn);
	}

	@Override
	public int getRowCount()
	{
		return data.length;
	}

	@Override
	public int getColumnCount()
	{
		return alColumns.size();
	}

	@Override
	public String getColumnName(int nColumn)
	{
		return alColumns.get(nColumn).getColumnName();
	}

	@Override
	public Class<?> getColumnClass(int nColumn)
	{
		return alColumns.get(nColumn).getColumnClass();
	}

	@Override
	public Object getValueAt(int nRow, int nColumn)
	{
		return alColumns.get(nColumn).getValueAt(nRow);
	}
}
