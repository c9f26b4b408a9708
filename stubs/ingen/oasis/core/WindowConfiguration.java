/*
 * Plain stand-in for the host's window configuration: builds a window's menu bar, popup, tool
 * bar, taskbar and content from an XML resource found next to the window's class.
 * Elements: <menubar>/<popup>/<toolbar>/<taskbar> hold <menu caption> (nested), <separator/>,
 * <item caption command> and <feature id>; <content> holds <fields columns>, <tabs> of
 * <tab caption>, and <control name>, each with an optional BorderLayout position. An item whose
 * command names a public no-argument CMDxxx method of the window (CMDSave, ...) calls it; any other
 * command goes to the ActionListener. A feature runs the FeatureWrapper of that ID registered
 * in the ControlFactory, with the window as listing; a control is the factory's control of
 * that name.
 */
package ingen.oasis.core;

import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WindowConfiguration
{
	UserContext context;
	Element root;
	ControlFactory cf;

	public WindowConfiguration(UserContext context, Class<?> cls, String strXML) throws Exception
	{
		this.context = context;
		try (InputStream in = cls.getResourceAsStream(strXML))
		{
			if (in == null)
				throw new IllegalArgumentException("Window configuration not found: " + strXML + " beside " + cls.getName());
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
	}

	/** The controls and features the configuration names. */
	public void setLocalRegistry(ControlFactory cf)
	{
		this.cf = cf;
	}

	public JMenuBar newMenuBar(JFrame frame, ActionListener l)
	{
		JMenuBar mbar = new JMenuBar();
		for (Element e : children(section("menubar")))
			mbar.add(newMenuEntry(e, frame, l));
		return mbar;
	}

	public JPopupMenu newPopup(JFrame frame, ActionListener l)
	{
		JPopupMenu popup = new JPopupMenu();
		for (Element e : children(section("popup")))
		{
			if (e.getTagName().equals("separator"))
				popup.addSeparator();
			else
				popup.add(newMenuEntry(e, frame, l));
		}
		return popup;
	}

	public JToolBar newToolbar(JFrame frame, ActionListener l)
	{
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		for (Element e : children(section("toolbar")))
		{
			if (e.getTagName().equals("separator"))
				toolbar.addSeparator();
			else
				toolbar.add(newButton(new JButton(), e, frame, l));
		}
		return toolbar;
	}

	public Component newTaskbar(JFrame frame, ActionListener l)
	{
		JPanel pnl = new JPanel();
		pnl.setOpaque(false);
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		for (Element e : children(section("taskbar")))
			pnl.add(newButton(new JButton(), e, frame, l));
		return pnl;
	}

	public Component newContent(JFrame frame, ActionListener l)
	{
		JPanel pnl = new JPanel(new BorderLayout());
		for (Element e : children(section("content")))
			pnl.add(newComponent(e), position(e));
		return pnl;
	}

	Component newComponent(Element e)
	{
		switch (e.getTagName())
		{
			case "fields":
				JPanel pnl = new JPanel(new GridLayout(0, Integer.parseInt(attr(e, "columns", "1")), 8, 2));
				for (Element c : children(e))
					pnl.add(newComponent(c));
				return pnl;
			case "tabs":
				JTabbedPane tabs = new JTabbedPane();
				for (Element tab : children(e))
				{
					JPanel pnlTab = new JPanel(new BorderLayout());
					for (Element c : children(tab))
						pnlTab.add(newComponent(c), position(c));
					tabs.addTab(attr(tab, "caption", ""), pnlTab);
				}
				return tabs;
			case "control":
				Object o = cf == null ? null : cf.get(attr(e, "name", ""));
				if (!(o instanceof Component))
					throw new IllegalArgumentException("No control named " + attr(e, "name", "") + " in the window's ControlFactory");
				return (Component)o;
			default:
				throw new IllegalArgumentException("Unknown content element " + e.getTagName());
		}
	}

	JMenuItem newMenuEntry(Element e, JFrame frame, ActionListener l)
	{
		if (!e.getTagName().equals("menu"))
			return (JMenuItem)newButton(new JMenuItem(), e, frame, l);
		JMenu menu = new JMenu(attr(e, "caption", ""));
		for (Element c : children(e))
		{
			if (c.getTagName().equals("separator"))
				menu.addSeparator();
			else
				menu.add(newMenuEntry(c, frame, l));
		}
		return menu;
	}

	AbstractButton newButton(AbstractButton b, Element e, JFrame frame, ActionListener l)
	{
		if (e.getTagName().equals("feature"))
		{
			FeatureWrapper feature = feature(attr(e, "id", ""));
			b.setText(feature.getText(null));
			b.setToolTipText(feature.getToolTip(null));
			b.addActionListener(ev -> feature.action(new FeatureAction(frame, frame instanceof IPanelListing ? (IPanelListing)frame : null, null)));
			return b;
		}
		String strCommand = attr(e, "command", "");
		b.setText(attr(e, "caption", strCommand));
		b.setActionCommand(strCommand);
		b.addActionListener(ev -> command(frame, l, ev));
		return b;
	}

	void command(JFrame frame, ActionListener l, ActionEvent ev)
	{
		Method m = null;
		try
		{
			if (ev.getActionCommand().startsWith("CMD"))
				m = frame.getClass().getMethod(ev.getActionCommand());
		}
		catch (NoSuchMethodException ex)
		{
		}
		if (m == null)
		{
			if (l != null)
				l.actionPerformed(ev);
			return;
		}
		try
		{
			m.invoke(frame);
		}
		catch (InvocationTargetException ex)
		{
			Throwable t = ex.getCause();
			Message.msg(frame, "Error running " + ev.getActionCommand(), t instanceof Exception ? (Exception)t : new RuntimeException(t));
		}
		catch (IllegalAccessException ex)
		{
			Message.msg(frame, "Error running " + ev.getActionCommand(), ex);
		}
	}

	FeatureWrapper feature(String strID)
	{
		if (cf != null)
			for (FeatureWrapper f : cf.getFeatures())
				if (f.getID().equals(strID))
					return f;
		throw new IllegalArgumentException("No feature " + strID + " in the window's ControlFactory");
	}

	Element section(String strName)
	{
		for (Element e : children(root))
			if (e.getTagName().equals(strName))
				return e;
		return null;
	}

	static List<Element> children(Element e)
	{
		List<Element> al = new ArrayList<Element>();
		if (e != null)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					al.add((Element)n);
		return al;
	}

	static String attr(Element e, String strName, String strDefault)
	{
		return e.hasAttribute(strName) ? e.getAttribute(strName) : strDefault;
	}

	static String position(Element e)
	{
		String str = attr(e, "position", "Center");
		return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
	}
}
