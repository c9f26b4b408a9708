/*
 * Stands in for the host's template loader (ingen.oasis.documents.Document). Working
 * replacement: finds the template XML beside the owner's class, else at the classpath root,
 * and gives an istad.print.templates.Document; a missing template gives one that prints its
 * data plainly.
 */
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.InputStream;

public class Document
{
	public static istad.print.templates.Document getDocument(UserContext context, Object owner, String strTemplateXml) throws Exception
	{
		Class<?> cls = (owner instanceof Class) ? (Class<?>) owner : (owner == null) ? Document.class : owner.getClass();
		InputStream in = cls.getResourceAsStream(strTemplateXml);
		if (in == null)
		{
			ClassLoader cl = (cls.getClassLoader() != null) ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
			in = cl.getResourceAsStream(strTemplateXml.startsWith("/") ? strTemplateXml.substring(1) : strTemplateXml);
		}
		if (in == null)
		{
			return new istad.print.templates.Document(strTemplateXml, null);
		}
		try (InputStream inT = in)
		{
			return new istad.print.templates.Document(strTemplateXml, inT);
		}
	}

	/**
	 * The fourth argument (always null at the call sites) is not used.
	 */
	public static istad.print.templates.Document getDocument(UserContext context, Object owner, String strTemplateXml, Object oOptions) throws Exception
	{
		return getDocument(context, owner, strTemplateXml);
	}

	/**
	 * The template from the classpath root.
	 */
	public static istad.print.templates.Document getDocumentOld(UserContext context, String strTemplateXml) throws Exception
	{
		return getDocument(context, null, strTemplateXml);
	}
}
