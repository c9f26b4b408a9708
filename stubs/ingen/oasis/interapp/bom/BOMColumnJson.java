/*
 * Working replacement for the host's editable (BOM) grid column description, as JSON
 * {"columnName", "dataType" ("Text", "Currency", "Date", "Boolean", "Percentage"), "width",
 * "dropdown", "dropdownClass", "editable" ("Y"/"N")}.
 */
package ingen.oasis.interapp.bom;

import norian.json.JObject;

public class BOMColumnJson
{
	final JObject json;

	public BOMColumnJson()
	{
		json = new JObject();
	}

	/**
	 * Takes the JSON written by getJson() (as the client sends it back) as it is.
	 */
	public BOMColumnJson(JObject json)
	{
		this.json = json;
	}

	public void setColumnName(String strColumnName)
	{
		json.set("columnName", strColumnName);
	}

	public void setDataType(String strDataType)
	{
		json.set("dataType", strDataType);
	}

	public void setWidth(int nWidth)
	{
		json.set("width", nWidth);
	}

	public void setDropdown(boolean bDropdown)
	{
		json.set("dropdown", bDropdown);
	}

	public void setDropdownClass(String strDropdownClass)
	{
		json.set("dropdownClass", strDropdownClass);
	}

	public void setEditable(String strEditable)
	{
		json.set("editable", strEditable);
	}

	public JObject getJson()
	{
		return json;
	}
}
