/*
 * Working replacement for the host's URI reader (the URI form is described in URICreator). The
 * URI may be URL-encoded, may start with a page name ("PaycheckEditorAccount:paycheck:OASIS:7")
 * and may have more after the ID (an image size: "payment:OASIS:42:32"); every
 * "<type>:<DBID>:<ID>" run of parts names an object, in order.
 */
package ingen.oasis.interapp.objects;

import java.util.ArrayList;
import java.util.List;

import istad.chs.UserContext;
import istad.sql.DBObject;
import norian.util.Internet;
import norian.util.NString;

public class URIToObject
{
	final List<String> alParts = new ArrayList<String>();
	final List<Object[]> alRefs = new ArrayList<Object[]>();

	public URIToObject(String strURI)
	{
		if (strURI == null) return;
		if (strURI.contains("%")) strURI = Internet.url_decode(strURI);
		for (String strElement : NString.splitBy(strURI, '&'))
		{
			String[] astr = NString.splitByColon(strElement);
			for (int n = 0; n < astr.length; n++)
			{
				alParts.add(astr[n]);
				String[] astrType = ObjectTypes.forType(astr[n]);
				if (astrType != null && n + 2 < astr.length && astr[n + 2].trim().matches("-?\\d+"))
				{
					alRefs.add(new Object[] { astrType, astr[n + 1], Integer.parseInt(astr[n + 2].trim()) });
				}
			}
		}
	}

	/**
	 * The first object the URI names, loaded; null when it names none or the row is not found.
	 */
	public DBObject getFirstTransactionDBO(UserContext context) throws Exception
	{
		Object o = getDBO(context, 0);
		return o instanceof DBObject ? (DBObject) o : null;
	}

	/**
	 * The nIndex-th object (from 0) the URI names, loaded; null when there is no such object.
	 */
	public Object getDBO(UserContext context, int nIndex) throws Exception
	{
		if (nIndex < 0 || nIndex >= alRefs.size()) return null;
		Object[] ref = alRefs.get(nIndex);
		return ObjectTypes.load((String[]) ref[0], context, (String) ref[1], (Integer) ref[2]);
	}

	/**
	 * The part after the first part equal to strName ("A1" for "Account" in
	 * "paycheck:OASIS:7&Account:A1"), or null.
	 */
	public String getURIElementAfter(String strName)
	{
		int n = alParts.indexOf(strName);
		return (n < 0 || n + 1 >= alParts.size()) ? null : alParts.get(n + 1);
	}
}
