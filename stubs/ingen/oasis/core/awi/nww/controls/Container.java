/*
 * Plain stand-in for the host's NWW panel: the root of a page's layout XML, or a <panel> in it
 * (inline, or another layout named by its "layout" attribute). initControl builds the controls
 * the layout names into the registry; a nested panel keeps its controls in a registry of its own.
 * The page's root element may name its data class ("data") and title ("title").
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import norian.util.Debug;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Container extends Control implements IControlNWW
{
	final Class<?> clsPage;
	final List<Control> alControls = new ArrayList<>();

	public Container(Element element, String strName, Class<?> clsPage)
	{
		super(element, strName);
		this.clsPage = clsPage;
	}

	/** Reads a layout from beside the page class (a resource in its package). */
	public static Container load(Class<?> clsPage, String strLayout, String strName)
	{
		try (InputStream in = clsPage.getResourceAsStream(strLayout))
		{
			if (in == null)
				throw new IllegalStateException("Layout " + strLayout + " not found beside " + clsPage.getName());
			Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return new Container(e, strName, clsPage);
		}
		catch (IOException | ParserConfigurationException | SAXException ex)
		{
			throw new IllegalStateException("Layout " + strLayout + " beside " + clsPage.getName() + " can't be read", ex);
		}
	}

	@Override
	public void initControl(ContentFactory cf, ControlRegistry cr, OCSS_StyleSet styles)
	{
		registry = cr;
		initChildren();
	}

	@Override
	public void init(ControlRegistry cr)
	{
		cr.addControl(this);
		registry = cr.newChild();
		initChildren();
	}

	void initChildren()
	{
		alControls.clear();
		component = null;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				Control c = create((Element)n);
				c.init(registry);
				alControls.add(c);
			}
		}
	}

	Control create(Element e)
	{
		String strChild = e.getAttribute("name");
		switch (e.getTagName())
		{
			case "panel":
				return e.hasAttribute("layout") ? load(clsPage, e.getAttribute("layout"), strChild) : new Container(e, strChild, clsPage);
			case "timeframe":
				return new LabeledTimeframe(e, strChild);
			case "table":
				return new Table(e, strChild);
			case "combo":
				return new Combo(e, strChild);
			case "text":
			case "list":
			case "check":
			case "label":
			case "button":
				return new Control(e, strChild);
			default:
				throw new IllegalArgumentException("Unknown control <" + e.getTagName() + "> in the layout of " + clsPage.getName());
		}
	}

	/** The controls of this panel and its nested panels that hold a find condition ("column" or "sql"). */
	public List<Control> getFindControls()
	{
		List<Control> al = new ArrayList<>();
		for (Control c : alControls)
		{
			if (c instanceof Container)
				al.addAll(((Container)c).getFindControls());
			else if (c.getAttribute("column") != null || c.getAttribute("sql") != null)
				al.add(c);
		}
		return al;
	}

	/** The page's data object named by "data", or null. */
	public IControlData newControlData() throws ReflectiveOperationException
	{
		String strData = getAttribute("data");
		return strData == null ? null : (IControlData)Class.forName(strData).getDeclaredConstructor().newInstance();
	}

	/**
	 * Gives each control with a "bind" name its value from the page data: the data's value of that
	 * name or, when it gives none, the bean path read through the getters ("AuditModel.PONumber"
	 * is getAuditModel().getPONumber()).
	 */
	public void bind(IControlData cd)
	{
		for (Control c : alControls)
		{
			if (c instanceof Container)
				((Container)c).bind(cd);
			else if (c.getAttribute("bind") != null)
			{
				Object o = cd.getValue(c.getAttribute("bind"), 0);
				if (o == null)
					o = getProperty(cd, c.getAttribute("bind"));
				if (c instanceof Table)
					((Table)c).setModel(o);
				else
					c.setStringValue(o == null ? null : o.toString());
			}
		}
	}

	static Object getProperty(Object o, String strPath)
	{
		try
		{
			for (String str : strPath.split("\\."))
			{
				Method m = null;
				for (Method mThis : o.getClass().getMethods())
				{
					if (mThis.getParameterCount() == 0 && mThis.getName().equals("get" + str))
						m = mThis;
				}
				o = m == null ? null : m.invoke(o);
				if (o == null)
					return null;
			}
			return o;
		}
		catch (ReflectiveOperationException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	@Override
	public String getStringValue()
	{
		return null;
	}

	@Override
	public void setStringValue(String str)
	{
	}

	@Override
	protected JComponent createComponent()
	{
		JPanel pnl = new JPanel(new BorderLayout());
		JPanel pnlTables = new JPanel(new GridLayout(0, 1));
		Box box = Box.createVerticalBox();
		for (Control c : alControls)
		{
			if (c instanceof Table)
			{
				pnlTables.add(c.getComponent());
				continue;
			}
			JPanel pnlRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
			if (c.isLabelled())
				pnlRow.add(new JLabel(c.getLabel()));
			pnlRow.add(c.getComponent());
			box.add(pnlRow);
		}
		// Beside tables (one above another) the controls scroll on their left, so that all stay in view.
		if (pnlTables.getComponentCount() > 0)
		{
			pnl.add(pnlTables, BorderLayout.CENTER);
			pnl.add(new JScrollPane(box), BorderLayout.WEST);
		}
		else
			pnl.add(box, BorderLayout.NORTH);
		return pnl;
	}

	@Override
	protected void refresh()
	{
	}
}
