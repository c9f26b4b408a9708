/*
 * Working replacement for the host's JSON object, on top of org.json's JSONObject. Nested objects
 * and arrays are shared, not copied: what is set and then changed shows in the parent.
 */
package norian.json;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JObject
{
	final JSONObject json;

	public JObject()
	{
		json = new JSONObject();
	}

	public JObject(String strJSON) throws Exception
	{
		json = new JSONObject(strJSON);
	}

	JObject(JSONObject json)
	{
		this.json = json;
	}

	/**
	 * Stores JObject and JArray values by reference; null is kept as a JSON null.
	 */
	public void set(String strKey, Object value)
	{
		json.put(strKey, unwrap(value));
	}

	public boolean hasKey(String strKey)
	{
		return json.has(strKey);
	}

	public Set<String> getKeys()
	{
		return new LinkedHashSet<String>(json.keySet());
	}

	/**
	 * Objects come back as JObject, arrays as JArray, a missing key or JSON null as null.
	 */
	public Object getForKey(String strKey)
	{
		return wrap(json.opt(strKey));
	}

	public String getStringForKey(String strKey)
	{
		Object o = json.opt(strKey);
		return (o == null || o == JSONObject.NULL) ? null : o.toString();
	}

	public JObject getObjectForKey(String strKey)
	{
		JSONObject o = json.optJSONObject(strKey);
		return o == null ? null : new JObject(o);
	}

	public JArray getArrayForKey(String strKey)
	{
		JSONArray a = json.optJSONArray(strKey);
		return a == null ? null : new JArray(a);
	}

	/**
	 * Numbers and numeric strings give their int value; a missing key or anything else gives -1.
	 */
	public int getIntegerForKey(String strKey)
	{
		BigDecimal bd = getBigDecimalForKey(strKey);
		return bd == null ? -1 : bd.intValue();
	}

	/**
	 * True for JSON true and the strings "true", "Y", "yes" and "1" (any case); otherwise false.
	 */
	public boolean getBooleanForKey(String strKey)
	{
		Object o = json.opt(strKey);
		if (o instanceof Boolean) return (Boolean) o;
		if (o instanceof Number) return ((Number) o).intValue() != 0;
		if (!(o instanceof String)) return false;
		String str = ((String) o).trim();
		return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("yes") || str.equals("1");
	}

	/**
	 * Numbers and numeric strings (commas and a leading $ allowed); missing, blank or other gives null.
	 */
	public BigDecimal getBigDecimalForKey(String strKey)
	{
		Object o = json.opt(strKey);
		if (o instanceof BigDecimal) return (BigDecimal) o;
		if (o instanceof Number || o instanceof String)
		{
			String str = o.toString().trim().replace(",", "").replace("$", "");
			try
			{
				return str.isEmpty() ? null : new BigDecimal(str);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return null;
	}

	public String getJSON()
	{
		return json.toString();
	}

	@Override
	public String toString()
	{
		return getJSON();
	}

	static Object unwrap(Object value)
	{
		if (value == null) return JSONObject.NULL;
		if (value instanceof JObject) return ((JObject) value).json;
		if (value instanceof JArray) return ((JArray) value).json;
		return value;
	}

	static Object wrap(Object o)
	{
		if (o == null || o == JSONObject.NULL) return null;
		if (o instanceof JSONObject) return new JObject((JSONObject) o);
		if (o instanceof JSONArray) return new JArray((JSONArray) o);
		return o;
	}
}
