/*
 * Working replacement for the host's table column data types; getName() is the text sent to the
 * web client as a column's "dataType".
 */
package norian.iui.table2;

public enum ColumnDefinition
{
	TEXT("Text"), INTEGER("Integer"), CURRENCY("Currency"), DATE("Date"), DATE_TIME("DateTime");

	final String strName;

	ColumnDefinition(String strName)
	{
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	/**
	 * The type named by getName() or by the constant's name, any case; otherwise null.
	 */
	public static ColumnDefinition forName(String str)
	{
		for (ColumnDefinition cd : values())
		{
			if (cd.strName.equalsIgnoreCase(str) || cd.name().equalsIgnoreCase(str)) return cd;
		}
		return null;
	}
}
