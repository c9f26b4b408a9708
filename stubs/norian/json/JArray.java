/*
 * Working replacement for the host's JSON array, on top of org.json's JSONArray. Entries that are
 * objects or arrays come back as JObject or JArray sharing the stored value.
 */
package norian.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JArray
{
	final JSONArray json;

	public JArray()
	{
		json = new JSONArray();
	}

	JArray(JSONArray json)
	{
		this.json = json;
	}

	public void add(Object value)
	{
		json.put(JObject.unwrap(value));
	}

	public int getSize()
	{
		return json.length();
	}

	public Object get(int nIndex)
	{
		return JObject.wrap(json.opt(nIndex));
	}

	public JObject getObject(int nIndex)
	{
		JSONObject o = json.optJSONObject(nIndex);
		return o == null ? null : new JObject(o);
	}

	public String getString(int nIndex)
	{
		Object o = json.opt(nIndex);
		return (o == null || o == JSONObject.NULL) ? null : o.toString();
	}

	@Override
	public String toString()
	{
		return json.toString();
	}
}
