/*
 * Working replacement for the host's find query builder: the SQL over one table (with an alias)
 * that the find controls of a panel ask for. A find control's layout element says what it adds
 * when it has a value:
 *   column="Col"    the column it searches (the alias is put before a name without a dot);
 *   exists="FROM-list WHERE join"   puts the condition inside EXISTS (SELECT 1 FROM ... AND cond);
 *   sql="condition" (check boxes) the condition added when checked;
 *   keeper="Y"      (text, list, combo) tested on each loaded row (dbo.get(column)), not in SQL.
 * Conditions: text: LIKE, * as %; list and combo: = or IN over the values split at "," or ";";
 * timeframe: FromToTimeframe_data over the column. "{alias}" in exists/sql is the alias.
 * The queries are handed back as text, so values are quoted with DBObject.quote.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.nww.controls.Container;
import ingen.oasis.core.awi.nww.controls.Control;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import norian.calendar.FromToTimeframe_data;
import norian.cd.ICDContext;
import norian.util.NString;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FindQuery
{
	final ICDContext dbContext;
	final IControlRegistry cr;
	final String strTable;
	final String strAlias;
	String strSelectList;
	final List<String> alWhere = new ArrayList<>();
	final List<Control> alKeepers = new ArrayList<>();

	public FindQuery(ICDContext dbContext, IControlRegistry cr, String strTable, String strAlias)
	{
		this.dbContext = dbContext;
		this.cr = cr;
		this.strTable = strTable;
		this.strAlias = strAlias;
	}

	/**
	 * Adds the conditions of the find controls in ctrl (a find panel, or one find control) that
	 * have a value. False when there is nothing to search on.
	 */
	public boolean buildWhere(IControl ctrl) throws Exception
	{
		for (Control c : findControls(ctrl))
		{
			String strValue = value(c);
			if (strValue == null)
				continue;
			if ("Y".equals(c.getAttribute("keeper")))
			{
				if (!c.getKind().equals("text") && !c.getKind().equals("list") && !c.getKind().equals("combo"))
					throw new IllegalArgumentException("A " + c.getKind() + " can't be a keeper: " + c.getName());
				alKeepers.add(c);
			}
			else
			{
				String strCondition = condition(c, strValue);
				if (strCondition != null)
					alWhere.add(strCondition);
			}
		}
		return hasWhere() || hasKeepers();
	}

	public boolean hasWhere()
	{
		return !alWhere.isEmpty();
	}

	public void setSelectList(String strSelectList)
	{
		this.strSelectList = strSelectList;
	}

	public String getSelectQuery()
	{
		return "SELECT " + (strSelectList == null ? strAlias + ".*" : strSelectList) + " FROM " + strTable + " " + strAlias + where();
	}

	public String getCountQuery()
	{
		return "SELECT COUNT(*) FROM " + strTable + " " + strAlias + where();
	}

	public boolean hasKeepers()
	{
		return !alKeepers.isEmpty();
	}

	/** Whether the loaded row passes every keeper condition. */
	public boolean isKeeper(UserContext context, DBObject dbo)
	{
		for (Control c : alKeepers)
		{
			Object o = dbo.get(c.getAttribute("column"));
			String str = o == null ? "" : o.toString().trim();
			String strValue = value(c);
			boolean bKeep;
			if (c.getKind().equals("text"))
			{
				String[] astrParts = strValue.split("\\*", -1);
				StringBuilder sb = new StringBuilder();
				for (int n = 0; n < astrParts.length; n++)
					sb.append(n > 0 ? ".*" : "").append(Pattern.quote(astrParts[n]));
				bKeep = Pattern.matches(sb.toString(), str);
			}
			else
				bKeep = values(strValue).contains(str);
			if (!bKeep)
				return false;
		}
		return true;
	}

	/** The criteria for people, e.g. "Check #: 12*; Payment received: This Year:Today". */
	public String getVisual(IControl ctrl)
	{
		StringBuilder sb = new StringBuilder();
		for (Control c : findControls(ctrl))
		{
			String strValue = value(c);
			if (strValue == null)
				continue;
			if (sb.length() > 0)
				sb.append("; ");
			sb.append(c.getLabel());
			if (!c.getKind().equals("check"))
				sb.append(": ").append(strValue);
		}
		return sb.toString();
	}

	/** The values of the find controls that have one, as <find><findobj name=".." value=".."/>...</find>. */
	public String getPreferences(IControl ctrl)
	{
		StringBuilder sb = new StringBuilder("<find>");
		for (Control c : findControls(ctrl))
		{
			String strValue = value(c);
			if (strValue != null)
				sb.append("<findobj name=\"").append(escape(c.getName())).append("\" value=\"").append(escape(strValue)).append("\"/>");
		}
		return sb.append("</find>").toString();
	}

	/** Clears the find controls and sets those that the text of getPreferences names. */
	public void setPreferences(IControl ctrl, String strPreferences) throws Exception
	{
		List<Control> al = findControls(ctrl);
		for (Control c : al)
			c.setStringValue(null);
		if (NString.isBlank(strPreferences))
			return;
		Element eRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strPreferences))).getDocumentElement();
		NodeList nl = eRoot.getElementsByTagName("findobj");
		for (int n = 0; n < nl.getLength(); n++)
		{
			Element e = (Element)nl.item(n);
			for (Control c : al)
				if (c.getName().equals(e.getAttribute("name")))
					c.setStringValue(e.getAttribute("value"));
		}
	}

	List<Control> findControls(IControl ctrl)
	{
		if (ctrl instanceof Container)
			return ((Container)ctrl).getFindControls();
		if (ctrl instanceof Control && (((Control)ctrl).getAttribute("column") != null || ((Control)ctrl).getAttribute("sql") != null))
			return Collections.singletonList((Control)ctrl);
		return Collections.emptyList();
	}

	/** The control's value when it asks for a search: a checked box, an end of a timeframe, other text. */
	static String value(Control c)
	{
		String str = c.getStringValue();
		switch (c.getKind())
		{
			case "check":
				return "Y".equals(str) ? str : null;
			case "timeframe":
				return str == null || str.replace(":", "").trim().isEmpty() ? null : str;
			default:
				return NString.isBlank(str) ? null : str.trim();
		}
	}

	static List<String> values(String str)
	{
		List<String> al = new ArrayList<>();
		for (String strT : NString.tokenize(str, ",;"))
			if (!strT.trim().isEmpty())
				al.add(strT.trim());
		return al;
	}

	/** The SQL condition; null for a timeframe whose ends are both open. */
	String condition(Control c, String strValue) throws Exception
	{
		String strColumn = c.getAttribute("column");
		if (strColumn != null && !strColumn.contains("."))
			strColumn = strAlias + "." + strColumn;
		String strCondition;
		switch (c.getKind())
		{
			case "check":
				strCondition = expand(c.getAttribute("sql"));
				break;
			case "timeframe":
				FromToTimeframe_data tf = new FromToTimeframe_data();
				tf.parse(strValue);
				strCondition = tf.getQuery(getConnection(), strColumn, now());
				if (strCondition.isEmpty())
					return null;
				break;
			case "list":
			case "combo":
				List<String> al = values(strValue);
				StringBuilder sb = new StringBuilder();
				for (String str : al)
					sb.append(sb.length() == 0 ? "" : ", ").append(DBObject.quote(str));
				strCondition = al.size() == 1 ? strColumn + " = " + sb : strColumn + " IN (" + sb + ")";
				break;
			default:
				strCondition = strColumn + " LIKE " + DBObject.quote(strValue.replace('*', '%'));
				break;
		}
		String strExists = c.getAttribute("exists");
		if (strExists != null)
			strCondition = "EXISTS (SELECT 1 FROM " + expand(strExists) + " AND " + strCondition + ")";
		return strCondition;
	}

	String where()
	{
		return hasWhere() ? " WHERE " + String.join(" AND ", alWhere) : "";
	}

	String expand(String str)
	{
		return str.replace("{alias}", strAlias);
	}

	Connection getConnection()
	{
		if (dbContext != null)
			return dbContext.getConnection();
		UserContext context = cr == null ? null : cr.getUserContext();
		return context == null ? null : context.getAnyConnection();
	}

	Date now()
	{
		UserContext context = cr == null ? null : cr.getUserContext();
		return context == null ? new Date() : context.getDBTime();
	}

	static String escape(String str)
	{
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
