/*
 * Working replacement for the host's preference set kept as XML text: one element per key,
 * <preferences><key>value</key>...</preferences>.
 */
package istad.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class PreferencesXML
{
	Map<String, String> values = new LinkedHashMap<>();

	/**
	 * Replaces the values with those of the XML; blank or unreadable XML gives none.
	 */
	public void setXML(String strXML)
	{
		values.clear();
		if (StringExtras.isBlankNULL(strXML)) return;
		try
		{
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(strXML.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n.getNodeType() == Node.ELEMENT_NODE) values.put(n.getNodeName(), n.getTextContent());
			}
		}
		catch (Exception e)
		{
			Debug.log(e);
		}
	}

	public String getXML()
	{
		StringBuilder sb = new StringBuilder("<preferences>");
		for (Map.Entry<String, String> e : values.entrySet())
		{
			String strValue = e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append('<').append(e.getKey()).append('>').append(strValue).append("</").append(e.getKey()).append('>');
		}
		return sb.append("</preferences>").toString();
	}

	public boolean get(String strKey, boolean bDefault)
	{
		String str = values.get(strKey);
		return str == null ? bDefault : Boolean.parseBoolean(str);
	}

	public void set(String strKey, boolean b)
	{
		values.put(strKey, Boolean.toString(b));
	}
}
