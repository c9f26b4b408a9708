/*
 * Plain stand-in for a PayPal order: no network. An order answers unpaid unless a test has set it
 * paid with setPaidForTest.
 */
package norian.paypal.resources;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import norian.paypal.PayPalConnection;

public class PPOrder
{
	static final Set<String> setPaid = Collections.synchronizedSet(new HashSet<String>());

	String strOrderID;

	public PPOrder(String strOrderID)
	{
		this.strOrderID = strOrderID;
	}

	/**
	 * For tests only: from now on the order answers paid (completed).
	 */
	public static void setPaidForTest(String strOrderID)
	{
		setPaid.add(strOrderID);
	}

	public boolean isPaid(PayPalConnection ppc)
	{
		return setPaid.contains(strOrderID);
	}
}
