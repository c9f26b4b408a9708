/*
 * Working replacement for the host's per-user column layout of an editable (BOM) grid: kept in
 * OASIS_PREFERENCES under the user's ID, area = the key given, name "columns", as the JSON
 * {"columns": [BOMColumnJson, ...]}.
 */
package ingen.oasis.interapp.bom;

import java.util.ArrayList;
import java.util.List;

import ingen.oasis.core.preferences.PreferenceArea;
import istad.chs.UserContext;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class BaseBOMColumnPreferences
{
	static final String NAME = "columns";

	final String strKey;

	public BaseBOMColumnPreferences(String strKey)
	{
		this.strKey = strKey;
	}

	/**
	 * The saved columns in saved order; empty when nothing (or nothing readable) is saved.
	 */
	public List<BOMColumnJson> getPreferences(UserContext context)
	{
		List<BOMColumnJson> list = new ArrayList<BOMColumnJson>();
		String str = new PreferenceArea(context.getAnyConnection(), context.getUserID(), strKey).get(NAME, "");
		if (NString.isBlank(str)) return list;
		try
		{
			JArray jColumns = new JObject(str).getArrayForKey(NAME);
			for (int n = 0; jColumns != null && n < jColumns.getSize(); n++)
			{
				if (jColumns.getObject(n) != null) list.add(new BOMColumnJson(jColumns.getObject(n)));
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return list;
	}

	public void setPreferences(UserContext context, List<BOMColumnJson> columns)
	{
		JArray jColumns = new JArray();
		for (BOMColumnJson column : columns) jColumns.add(column.getJson());
		JObject json = new JObject();
		json.set(NAME, jColumns);
		new PreferenceArea(context.getAnyConnection(), context.getUserID(), strKey).set(NAME, json.getJSON());
	}
}
