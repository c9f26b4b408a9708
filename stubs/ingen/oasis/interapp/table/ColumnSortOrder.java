/*
 * Working replacement for the host's sort order of a web table column.
 */
package ingen.oasis.interapp.table;

public enum ColumnSortOrder
{
	ASC, DESC, NONE;

	/**
	 * "ASC" or "DESC" in any case; anything else is NONE.
	 */
	public static ColumnSortOrder forName(String str)
	{
		if ("ASC".equalsIgnoreCase(str)) return ASC;
		if ("DESC".equalsIgnoreCase(str)) return DESC;
		return NONE;
	}
}
