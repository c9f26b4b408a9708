/*
 * Working replacement for the host's web table cell, as JSON {"value": ...} plus "id", "display",
 * "style" and "class" when given. Dates are written "yyyy-MM-dd HH:mm:ss"; numbers, booleans and
 * text as they are; other objects as their text.
 */
package ingen.oasis.interapp.table;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.json.JObject;

public class TableDataJson
{
	final String strID;
	final Object value;
	final String strDisplay;
	final String strStyle;
	final String strClass;

	public TableDataJson(Object value)
	{
		this(null, value, null, null, null);
	}

	/**
	 * strID names the cell (e.g. "rowId:0;columnId:MFG"), strDisplay is text shown instead of the
	 * value, strStyle inline CSS and strClass a CSS class; each may be null.
	 */
	public TableDataJson(String strID, Object value, String strDisplay, String strStyle, String strClass)
	{
		this.strID = strID;
		this.value = value;
		this.strDisplay = strDisplay;
		this.strStyle = strStyle;
		this.strClass = strClass;
	}

	public JObject getJson()
	{
		JObject json = new JObject();
		if (strID != null) json.set("id", strID);
		json.set("value", toJsonValue(value));
		if (strDisplay != null) json.set("display", strDisplay);
		if (strStyle != null) json.set("style", strStyle);
		if (strClass != null) json.set("class", strClass);
		return json;
	}

	static Object toJsonValue(Object o)
	{
		if (o == null || o instanceof Number || o instanceof Boolean || o instanceof String) return o;
		if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		return o.toString();
	}
}
