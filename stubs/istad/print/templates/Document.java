/*
 * Stands in for the framework's print template document (istad.print.templates.Document).
 * Working replacement: named data values (setData) laid out by a plain XML template and
 * written as PDF (OpenPDF) or as a spreadsheet sheet. Template format:
 *   <document title="Pay check ${DocumentNumber}" landscape="true">   root; title and flag
 *     <text>Account: ${Account}</text>             a line; ${key} is a data value
 *     <field key="today" label="Date"/>            the line "Date: <value>"
 *     <table key="TABLES" columns="Tax,MiscSell:Misc sell">   a DynamicTable or a list of them;
 *       <caption>${ManufacturerName}</caption>     columns picks "header[:label]" (default all);
 *       <footer>Tax: ${ST_Tax}</footer>             caption/footer read the table's data first
 *     </table>
 *   </document>
 * Without a template every printable value prints as "key: value" and every table plainly.
 */
package istad.print.templates;

import istad.print.Styles;

import java.awt.Color;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import norian.xls.XLSTableWriter;

public class Document
{
	static final Pattern patKey = Pattern.compile("\\$\\{([^}]*)\\}");
	static final Color HEADER_COLOR = new Color(220, 220, 220);

	String strName;
	Element template;
	LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

	/**
	 * @param in the template XML, or null to print the data plainly.
	 */
	public Document(String strName, InputStream in) throws Exception
	{
		this.strName = strName;
		if (in != null)
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			template = dbf.newDocumentBuilder().parse(in).getDocumentElement();
		}
	}

	public void setData(String strKey, Object o)
	{
		data.put(strKey, o);
	}

	public Object getData(String strKey)
	{
		return data.get(strKey);
	}

	public String getTitle()
	{
		if (template != null && template.hasAttribute("title"))
		{
			return subst(template.getAttribute("title"), null);
		}
		Object o = (data.get("Title") != null) ? data.get("Title") : data.get("QuickPrint");
		return (o != null) ? format(o) : strName.replaceAll("\\.xml$", "");
	}

	public boolean isLandscape()
	{
		if (template != null)
		{
			String str = template.getAttribute("landscape");
			return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes");
		}
		for (Object[] ao : layout())
		{
			if ("table".equals(ao[0]) && ((int[]) ao[2]).length > 8)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds this document's title, lines and tables to an open PDF.
	 */
	public void writePDF(com.lowagie.text.Document pdf) throws DocumentException
	{
		for (Object[] ao : layout())
		{
			if ("title".equals(ao[0]))
			{
				pdf.add(new Paragraph((String) ao[1], FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
			}
			else if ("text".equals(ao[0]))
			{
				pdf.add(new Paragraph((String) ao[1], FontFactory.getFont(FontFactory.HELVETICA, 9)));
			}
			else
			{
				DynamicTable dt = (DynamicTable) ao[1];
				int[] anCols = (int[]) ao[2];
				String[] astrLabels = (String[]) ao[3];
				if (anCols.length == 0)
				{
					continue;
				}
				float fSize = (anCols.length > 16) ? 5 : (anCols.length > 8) ? 7 : 9;
				Font font = FontFactory.getFont(FontFactory.HELVETICA, fSize);
				PdfPTable table = new PdfPTable(anCols.length);
				table.setWidthPercentage(100);
				table.setHeaderRows(1);
				table.setSpacingBefore(4);
				table.setSpacingAfter(4);
				for (String strLabel : astrLabels)
				{
					PdfPCell cell = new PdfPCell(new Phrase(strLabel, FontFactory.getFont(FontFactory.HELVETICA_BOLD, fSize)));
					cell.setBackgroundColor(HEADER_COLOR);
					table.addCell(cell);
				}
				for (int nRow = 0; nRow < dt.getRowCount(); nRow++)
				{
					for (int nCol : anCols)
					{
						table.addCell(new Phrase(format(dt.getValueAt(nRow, nCol)), font));
					}
				}
				pdf.add(table);
			}
		}
	}

	/**
	 * Writes this document on sheet nSheet: lines in column 0, tables below them.
	 */
	public void writeXLS(XLSTableWriter xls, int nSheet)
	{
		xls.setCreateSheetIndex(nSheet);
		xls.setSheetName(nSheet, getTitle());
		int nRow = 0;
		int nMaxCols = 1;
		for (Object[] ao : layout())
		{
			if (!"table".equals(ao[0]))
			{
				xls.setValue(nRow++, 0, ao[1]);
				continue;
			}
			DynamicTable dt = (DynamicTable) ao[1];
			int[] anCols = (int[]) ao[2];
			String[] astrLabels = (String[]) ao[3];
			nMaxCols = Math.max(nMaxCols, anCols.length);
			for (int n = 0; n < anCols.length; n++)
			{
				xls.setValue(nRow, n, astrLabels[n]);
				xls.setBackgroundColor(nRow, n, HEADER_COLOR);
			}
			nRow++;
			for (int nR = 0; nR < dt.getRowCount(); nR++, nRow++)
			{
				for (int n = 0; n < anCols.length; n++)
				{
					xls.setValue(nRow, n, format(dt.getValueAt(nR, anCols[n])));
				}
			}
			nRow++;
		}
		for (int nCol = 0; nCol < nMaxCols; nCol++)
		{
			xls.autoSizeColumn(nSheet, nCol);
		}
	}

	/**
	 * Entries {"title", text}, {"text", text} and {"table", DynamicTable, int[] columns, String[] labels}.
	 */
	List<Object[]> layout()
	{
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		list.add(new Object[] { "title", getTitle() });
		if (template == null)
		{
			for (Map.Entry<String, Object> e : data.entrySet())
			{
				if (printable(e.getValue()) && !e.getKey().equals("Title") && !e.getKey().equals("QuickPrint"))
				{
					list.add(new Object[] { "text", e.getKey() + ": " + format(e.getValue()) });
				}
			}
			for (Object o : data.values())
			{
				for (DynamicTable dt : tables(o))
				{
					addTable(list, dt, null);
					for (Map.Entry<String, Object> e : dt.data.entrySet())
					{
						if (printable(e.getValue()))
						{
							list.add(new Object[] { "text", e.getKey() + ": " + format(e.getValue()) });
						}
					}
				}
			}
			return list;
		}
		for (Node node = template.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (!(node instanceof Element))
			{
				continue;
			}
			Element el = (Element) node;
			if (el.getTagName().equals("text"))
			{
				list.add(new Object[] { "text", subst(el.getTextContent().trim(), null) });
			}
			else if (el.getTagName().equals("field"))
			{
				String strLabel = el.hasAttribute("label") ? el.getAttribute("label") : el.getAttribute("key");
				list.add(new Object[] { "text", strLabel + ": " + format(data.get(el.getAttribute("key"))) });
			}
			else if (el.getTagName().equals("table"))
			{
				for (DynamicTable dt : tables(data.get(el.getAttribute("key"))))
				{
					addText(list, el, "caption", dt);
					addTable(list, dt, el.hasAttribute("columns") ? el.getAttribute("columns") : null);
					addText(list, el, "footer", dt);
				}
			}
		}
		return list;
	}

	void addText(List<Object[]> list, Element el, String strTag, DynamicTable dt)
	{
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && ((Element) node).getTagName().equals(strTag))
			{
				list.add(new Object[] { "text", subst(node.getTextContent().trim(), dt) });
			}
		}
	}

	void addTable(List<Object[]> list, DynamicTable dt, String strColumns)
	{
		ArrayList<Integer> cols = new ArrayList<Integer>();
		ArrayList<String> labels = new ArrayList<String>();
		if (strColumns == null)
		{
			for (int nCol = 0; nCol < dt.getColumnCount(); nCol++)
			{
				cols.add(nCol);
				labels.add(dt.getColumnName(nCol));
			}
		}
		else
		{
			for (String str : strColumns.split(","))
			{
				String[] astr = str.split(":", 2);
				int nCol = dt.getColumnByName(astr[0].trim());
				if (nCol >= 0)
				{
					cols.add(nCol);
					labels.add((astr.length > 1) ? astr[1].trim() : astr[0].trim());
				}
			}
		}
		int[] anCols = new int[cols.size()];
		for (int n = 0; n < anCols.length; n++)
		{
			anCols[n] = cols.get(n);
		}
		list.add(new Object[] { "table", dt, anCols, labels.toArray(new String[labels.size()]) });
	}

	String subst(String str, DynamicTable dt)
	{
		Matcher m = patKey.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String strKey = m.group(1).trim();
			Object o = (dt != null && dt.getData(strKey) != null) ? dt.getData(strKey) : data.get(strKey);
			m.appendReplacement(sb, Matcher.quoteReplacement(format(o)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	static List<DynamicTable> tables(Object o)
	{
		ArrayList<DynamicTable> list = new ArrayList<DynamicTable>();
		if (o instanceof DynamicTable)
		{
			list.add((DynamicTable) o);
		}
		else if (o instanceof Collection)
		{
			for (Object oItem : (Collection<?>) o)
			{
				if (oItem instanceof DynamicTable)
				{
					list.add((DynamicTable) oItem);
				}
			}
		}
		return list;
	}

	/**
	 * Strings, numbers, dates, booleans and objects with their own toString; not tables.
	 */
	static boolean printable(Object o)
	{
		if (o == null || o instanceof DynamicTable || o instanceof Collection)
		{
			return false;
		}
		try
		{
			return o.getClass().getMethod("toString").getDeclaringClass() != Object.class;
		}
		catch (NoSuchMethodException ex)
		{
			return false;
		}
	}

	static String format(Object o)
	{
		if (o == null)
		{
			return "";
		}
		if (o instanceof Date)
		{
			return Styles.getInstance().DFormat((Date) o);
		}
		if (o instanceof BigDecimal)
		{
			return Styles.getInstance().CFormat((BigDecimal) o);
		}
		return o.toString();
	}
}
