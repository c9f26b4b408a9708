/*
 * Working replacement for the host's web table column description, as JSON
 * {"columnName": "CheckNumber", "sortOrder": "ASC"|"DESC"|"NONE", "dataType": "Text"} (dataType is
 * a norian.iui.table2.ColumnDefinition name). The client sends the same objects back as the
 * data fields of a listing request.
 */
package ingen.oasis.interapp.table;

import norian.iui.table2.ColumnDefinition;
import norian.json.JObject;

public class TableColumnJson
{
	static final String NAME_KEY = "columnName";
	static final String SORT_KEY = "sortOrder";
	static final String TYPE_KEY = "dataType";

	String strColumnName;
	ColumnSortOrder sortOrder = ColumnSortOrder.NONE;
	ColumnDefinition dataType;

	public TableColumnJson()
	{
	}

	public TableColumnJson(String strColumnName, ColumnSortOrder sortOrder, ColumnDefinition dataType)
	{
		this.strColumnName = strColumnName;
		setSortOrder(sortOrder);
		this.dataType = dataType;
	}

	/**
	 * Reads the JSON written by getJson(); a missing sort order is NONE, an unknown data type null.
	 */
	public TableColumnJson(JObject json)
	{
		this(json.getStringForKey(NAME_KEY), ColumnSortOrder.forName(json.getStringForKey(SORT_KEY)),
				ColumnDefinition.forName(json.getStringForKey(TYPE_KEY)));
	}

	public String getColumnName()
	{
		return strColumnName;
	}

	public void setColumnName(String strColumnName)
	{
		this.strColumnName = strColumnName;
	}

	public ColumnSortOrder getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(ColumnSortOrder sortOrder)
	{
		this.sortOrder = sortOrder == null ? ColumnSortOrder.NONE : sortOrder;
	}

	public ColumnDefinition getDataType()
	{
		return dataType;
	}

	public void setDataType(ColumnDefinition dataType)
	{
		this.dataType = dataType;
	}

	public JObject getJson()
	{
		JObject json = new JObject();
		json.set(NAME_KEY, strColumnName);
		json.set(SORT_KEY, sortOrder.name());
		json.set(TYPE_KEY, dataType == null ? null : dataType.getName());
		return json;
	}
}
