/*
 * Working replacement for the host's XML node interface: the members the callers use.
 */
package norian.xml.doc;

import java.math.BigDecimal;

public interface IXMLNode
{
	IXMLNode getNodeAtPath(String strPath);

	String getNodeValue();

	BigDecimal getNodeBigDecimalValue();

	Iterable<IXMLNode> getChildren();

	String getAttributeValue(String strName, String strDefault);
}
