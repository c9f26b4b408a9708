/*
 * Orders LinkInvoice entries by manufacturer and, when those compare equal, by customer, using
 * NString.compare on both fields.
 */
package ingen.oasis.paychecks.awi.editor.print;

import istad.chs.UserContext;

import java.util.Comparator;

import norian.util.NString;

public class CompareInvoices implements Comparator<LinkInvoice>
{
	UserContext context;
	public CompareInvoices(UserContext context)
	{
		this.context = context;
	}
	@Override
	public int compare(LinkInvoice i1, LinkInvoice i2)
	{
		int n = NString.compare(i1.strManufacturer, i2.strManufacturer);
		if (n == 0)
			n = NString.compare(i1.strCustomer, i2.strCustomer);
		return n;
	}

}
