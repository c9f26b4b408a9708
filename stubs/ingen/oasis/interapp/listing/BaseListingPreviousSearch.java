/*
 * Working replacement for the host's per-user last search of a listing: kept in
 * OASIS_PREFERENCES under the user's ID, area = the key given, name "search", as JSON text.
 */
package ingen.oasis.interapp.listing;

import ingen.oasis.core.preferences.PreferenceArea;
import istad.chs.UserContext;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class BaseListingPreviousSearch
{
	static final String NAME = "search";

	final String strKey;

	public BaseListingPreviousSearch(String strKey)
	{
		this.strKey = strKey;
	}

	/**
	 * The saved search; an empty object when none (or nothing readable) is saved.
	 */
	public JObject getPreviousSearch(UserContext context)
	{
		String str = new PreferenceArea(context.getAnyConnection(), context.getUserID(), strKey).get(NAME, "");
		if (!NString.isBlank(str))
		{
			try
			{
				return new JObject(str);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return new JObject();
	}

	public void setPreviousSearch(UserContext context, JObject jSearch)
	{
		new PreferenceArea(context.getAnyConnection(), context.getUserID(), strKey).set(NAME, jSearch == null ? null : jSearch.getJSON());
	}
}
