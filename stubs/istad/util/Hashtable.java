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
	public static <K extends Comparable<? super K>> Collection<K> getAndSortKeys(java.util.Hashtable<K, ?> h)
	{
		List<K> list = new ArrayList<>(h.keySet());
		java.util.Collections.sort(list);
		return list;
	}
}
