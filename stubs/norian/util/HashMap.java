/*
 * Working replacement for the host's map helpers.
 */
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HashMap
{
	public static List<String> getAndSortKeys(java.util.HashMap<String, ?> hm)
	{
		List<String> list = new ArrayList<>(hm.keySet());
		Collections.sort(list);
		return list;
	}
}
