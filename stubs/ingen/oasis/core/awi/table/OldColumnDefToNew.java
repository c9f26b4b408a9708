/*
 * Working replacement for the host's mapping from a Swing table column's class to the web table's
 * column data type.
 */
package ingen.oasis.core.awi.table;

import java.math.BigDecimal;
import java.util.Date;

import norian.iui.table2.ColumnDefinition;

public class OldColumnDefToNew
{
	static final OldColumnDefToNew instance = new OldColumnDefToNew();

	public static OldColumnDefToNew getInstance()
	{
		return instance;
	}

	/**
	 * Value classes by type; editor classes (CurrencyEditor, TextEditor, ...) by their name.
	 */
	public ColumnDefinition getNewColumnDef(Class<?> cls)
	{
		if (cls == null)
			return ColumnDefinition.TEXT;
		String strName = cls.getSimpleName();
		if (BigDecimal.class.isAssignableFrom(cls) || strName.contains("Currency"))
			return ColumnDefinition.CURRENCY;
		if (Number.class.isAssignableFrom(cls) || cls == int.class || cls == long.class || strName.contains("Integer") || strName.contains("Number"))
			return ColumnDefinition.INTEGER;
		if (java.sql.Date.class.isAssignableFrom(cls))
			return ColumnDefinition.DATE;
		if (Date.class.isAssignableFrom(cls) || strName.contains("Date"))
			return ColumnDefinition.DATE_TIME;
		return ColumnDefinition.TEXT;
	}
}
