/*
 * Working replacement for the host's session preferences: an area kept in memory only, for the
 * life of the object that holds it.
 */
package norian.pref;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryArea implements IArea
{
	final Map<String, String> map = new ConcurrentHashMap<String, String>();

	@Override
	public String get(String strName, String strDefault)
	{
		String str = map.get(strName);
		return str == null ? strDefault : str;
	}

	@Override
	public int get(String strName, int nDefault)
	{
		try
		{
			return Integer.parseInt(get(strName, "").trim());
		}
		catch (NumberFormatException e)
		{
			return nDefault;
		}
	}

	@Override
	public void set(String strName, String strValue)
	{
		if (strValue == null) map.remove(strName);
		else map.put(strName, strValue);
	}

	@Override
	public void set(String strName, int nValue)
	{
		set(strName, Integer.toString(nValue));
	}

	@Override
	public void set(String strName, boolean bValue)
	{
		set(strName, bValue ? "Y" : "N");
	}
}
