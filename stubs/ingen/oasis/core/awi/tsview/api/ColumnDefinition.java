/*
 * Plain stand-in for the host's spreadsheet-view column definition (the payment editor's grid
 * columns): name, width, data type, whether it is editable ("Y"/"N"), and its dropdown source.
 */
package ingen.oasis.core.awi.tsview.api;

public abstract class ColumnDefinition
{
	public abstract String getName();

	public abstract int getDefaultWidth();

	public abstract String getColumnType();

	public abstract String getEditable();

	/** The class that fills the column's dropdown; none by default. */
	public String getDropdownClass()
	{
		return null;
	}
}
