/*
 * Working replacement for the host's XML reader: parses with the JDK's DOM parser and returns
 * the root element as a node.
 */
package norian.xml.doc;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DocReader
{
	static final DocReader instance = new DocReader();

	public static DocReader getInstance()
	{
		return instance;
	}

	/**
	 * bText true: strXML is the XML text itself; false: it names a file.
	 */
	public IXMLNode parse(String strXML, boolean bText) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc = bText
			? dbf.newDocumentBuilder().parse(new InputSource(new StringReader(strXML)))
			: dbf.newDocumentBuilder().parse(new File(strXML));
		return new XMLNode(doc.getDocumentElement());
	}
}
