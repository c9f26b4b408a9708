/*
 * Part of the URI working replacement: the row classes a URI can name. Each type has a short
 * name, its row class, its ID column (the key is DBID + ID) and the look-up that loads it by
 * (UserContext, String DBID, int ID): a static method, or a method of the class's getInstance().
 * Classes are named, not linked, so that project classes (PMT_PAYCHECK) can be named too.
 */
package ingen.oasis.interapp.objects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import istad.chs.UserContext;

class ObjectTypes
{
	/** type, row class, ID column, look-up class, look-up method */
	static final String[][] TYPES = {
			{ "payment", "istad.chs.payments.CHSC_PAYMENT", "PAYMENTID", "istad.chs.payments.CHSC_PAYMENT", "getPayment" },
			{ "paycheck", "ingen.oasis.payments2.data.PMT_PAYCHECK", "PAYCHECKID", "ingen.oasis.payments2.data.PMT_PAYCHECK", "getPaycheck" },
			{ "invoice", "istad.chs.payments.CHSC_INVOICE", "INVOICEID", "istad.chs.payments.CHSC_INVOICE_Factory", "getInvoice" },
			{ "po", "istad.chs.orders.CHSC_PO", "POID", "istad.chs.orders.CHSC_PO_Factory", "getPO" } };

	/**
	 * The entry for a type name, or null.
	 */
	static String[] forType(String strType)
	{
		for (String[] astr : TYPES)
		{
			if (astr[0].equals(strType)) return astr;
		}
		return null;
	}

	/**
	 * The entry for the object's class or its nearest registered superclass, or null.
	 */
	static String[] forObject(Object o)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
		{
			for (String[] astr : TYPES)
			{
				if (astr[1].equals(c.getName())) return astr;
			}
		}
		return null;
	}

	static Object load(String[] astrType, UserContext context, String strDBID, int nID) throws Exception
	{
		Class<?> c = Class.forName(astrType[3]);
		Method m = c.getMethod(astrType[4], UserContext.class, String.class, int.class);
		Object target = Modifier.isStatic(m.getModifiers()) ? null : c.getMethod("getInstance").invoke(null);
		try
		{
			return m.invoke(target, context, strDBID, nID);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw e;
		}
	}
}
