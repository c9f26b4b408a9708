/*
 * Plain stand-in for the host's page controls, built from a layout element: text fields
 * (<text>, and <list> for values joined by commas), check boxes (<check>, value "Y"/"N"), labels
 * (<label>, captioned only when given a label) and buttons (<button>: its name is the action
 * command; with a "dialog" class it opens that dialog instead). The value is kept here as text;
 * the Swing component is made on demand. Attributes: name, label, value (the first value), bind
 * (the page data's name for the value); for find panels see FindQuery.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.nww.ControlRegistry;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import norian.util.Debug;

import org.w3c.dom.Element;

public class Control implements IControl
{
	final Element element;
	final String strName;
	protected ControlRegistry registry;
	protected String strValue;
	protected JComponent component;
	protected boolean bRefreshing = false;

	public Control(Element element, String strName)
	{
		this.element = element;
		this.strName = strName;
		strValue = getAttribute("value");
		if (isCheck())
			strValue = checkValue(strValue);
	}

	public String getName()
	{
		return strName;
	}

	/** The element's tag: text, list, check, label, button, combo, timeframe, table or panel. */
	public String getKind()
	{
		return element.getTagName();
	}

	/** The attribute, or null when the layout leaves it out. */
	public String getAttribute(String strAttribute)
	{
		return element.hasAttribute(strAttribute) ? element.getAttribute(strAttribute) : null;
	}

	public String getLabel()
	{
		String str = getAttribute("label");
		return str == null ? strName : str;
	}

	/** Whether the page shows the label beside the control (beside a <label> only when given). */
	public boolean isLabelled()
	{
		switch (getKind())
		{
			case "label":
				return getAttribute("label") != null;
			case "text":
			case "list":
			case "combo":
			case "timeframe":
				return true;
			default:
				return false;
		}
	}

	boolean isCheck()
	{
		return "check".equals(getKind());
	}

	/** A check box takes "Y", "true", "1" or "on" as checked. */
	static String checkValue(String str)
	{
		return str != null && (str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("true") || str.equals("1") || str.equalsIgnoreCase("on")) ? "Y" : "N";
	}

	@Override
	public IControlRegistry getControlRegistry()
	{
		return registry;
	}

	public void init(ControlRegistry cr)
	{
		registry = cr;
		cr.addControl(this);
	}

	/** An empty text field reads "". */
	public String getStringValue()
	{
		return strValue == null && ("text".equals(getKind()) || "list".equals(getKind())) ? "" : strValue;
	}

	public void setStringValue(String str)
	{
		if (isCheck())
			str = checkValue(str);
		strValue = str;
		if (component != null)
			refresh();
	}

	public JComponent getComponent()
	{
		if (component == null)
		{
			component = createComponent();
			component.setName(getName());
			refresh();
		}
		return component;
	}

	protected JComponent createComponent()
	{
		switch (getKind())
		{
			case "check":
				JCheckBox chk = new JCheckBox(getLabel());
				chk.addItemListener(e -> { if (!bRefreshing) strValue = chk.isSelected() ? "Y" : "N"; });
				return chk;
			case "label":
				return new JLabel();
			case "button":
				JButton cmd = new JButton(getLabel());
				cmd.addActionListener(e -> press());
				return cmd;
			default:
				JTextField txt = new JTextField(20);
				txt.getDocument().addDocumentListener(onEdit(() -> strValue = txt.getText()));
				return txt;
		}
	}

	/** Shows the value in the component. */
	protected void refresh()
	{
		bRefreshing = true;
		try
		{
			String str = strValue == null ? "" : strValue;
			if (component instanceof JCheckBox)
				((JCheckBox)component).setSelected("Y".equals(strValue));
			else if (component instanceof JLabel)
				((JLabel)component).setText(str);
			else if (component instanceof JTextField)
				((JTextField)component).setText(str);
		}
		finally
		{
			bRefreshing = false;
		}
	}

	void press()
	{
		String strDialog = getAttribute("dialog");
		if (strDialog == null)
		{
			registry.fireAction(strName);
			return;
		}
		try
		{
			Dialog dlg = (Dialog)Class.forName(strDialog).getDeclaredConstructor().newInstance();
			dlg.showDialog(component, registry.getBasePageControlRegistry());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/** A listener that runs r on every user edit (not on refresh). */
	protected DocumentListener onEdit(Runnable r)
	{
		return new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				if (!bRefreshing)
					r.run();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}
		};
	}
}
