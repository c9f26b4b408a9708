/*
 * Working replacement for the host's table helpers.
 */
package istad.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Hashtable
{
	/**
	 * The table's keys in their natural order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Collection getAndSortKeys(java.util.Hashtable h)
	{
		List list = new ArrayList(h.keySet());
		java.util.Collections.sort(list);
		return list;
	}
}
