/*
 * Working replacement for the host's XML node: an element of a JDK DOM tree. The no-argument
 * node is an empty element.
 */
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLNode implements IXMLNode
{
	final Element element;

	public XMLNode()
	{
		try
		{
			element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("node");
		}
		catch (ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	XMLNode(Element element)
	{
		this.element = element;
	}

	/**
	 * Follows child element names separated by "/", starting below this node; null when a step is
	 * missing.
	 */
	@Override
	public IXMLNode getNodeAtPath(String strPath)
	{
		Element e = element;
		for (String strStep : strPath.split("/"))
		{
			if (strStep.isEmpty()) continue;
			Element eNext = null;
			for (Node n = e.getFirstChild(); n != null && eNext == null; n = n.getNextSibling())
			{
				if (n instanceof Element && n.getNodeName().equals(strStep)) eNext = (Element) n;
			}
			if (eNext == null) return null;
			e = eNext;
		}
		return new XMLNode(e);
	}

	/**
	 * The element's text, trimmed.
	 */
	@Override
	public String getNodeValue()
	{
		return element.getTextContent().trim();
	}

	/**
	 * The text as a number; null when it is blank or not a number.
	 */
	@Override
	public BigDecimal getNodeBigDecimalValue()
	{
		String str = getNodeValue().replace(",", "");
		try
		{
			return str.isEmpty() ? null : new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	@Override
	public Iterable<IXMLNode> getChildren()
	{
		List<IXMLNode> list = new ArrayList<IXMLNode>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element) list.add(new XMLNode((Element) n));
		}
		return list;
	}

	@Override
	public String getAttributeValue(String strName, String strDefault)
	{
		return element.hasAttribute(strName) ? element.getAttribute(strName) : strDefault;
	}
}
