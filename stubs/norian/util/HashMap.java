/*
 * Working replacement for the host's map helpers.
 */
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HashMap
{
	/**
	 * The map's keys in sorted order.
	 */
	public static String[] getAndSortKeys(java.util.HashMap<String, ?> hm)
	{
		List<String> list = new ArrayList<>(hm.keySet());
		Collections.sort(list);
		return list.toArray(new String[0]);
	}
}
