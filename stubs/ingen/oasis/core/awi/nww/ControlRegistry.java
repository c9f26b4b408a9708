/*
 * Working replacement for the host's control registry: the controls of a page or of a panel
 * nested in it, by name; their values as text; the page's data, user and frame; and the page's
 * action listener that buttons reach.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.nww.controls.Control;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ControlRegistry implements IControlRegistry, IFrame
{
	final Map<String, Control> mapControls = new LinkedHashMap<>();
	UserContext context;
	ControlRegistry crParent;
	IControlRegistry crBasePage;
	IControlData cd;
	ActionListener listener;

	public void setUserContext(UserContext context)
	{
		this.context = context;
	}

	@Override
	public UserContext getUserContext()
	{
		if (context == null && crParent != null)
			return crParent.getUserContext();
		return context;
	}

	/** The registry of a panel nested in this one. */
	public ControlRegistry newChild()
	{
		ControlRegistry cr = new ControlRegistry();
		cr.crParent = this;
		return cr;
	}

	public void addControl(Control c)
	{
		mapControls.put(c.getName(), c);
	}

	@Override
	public IControl getControl(String strName)
	{
		return mapControls.get(strName);
	}

	public void setBasePage(IControlRegistry cr)
	{
		crBasePage = cr;
	}

	@Override
	public IControlRegistry getBasePageControlRegistry()
	{
		if (crBasePage != null)
			return crBasePage;
		return crParent != null ? crParent.getBasePageControlRegistry() : this;
	}

	public void setControlData(IControlData cd)
	{
		this.cd = cd;
	}

	/** A page without its own data gets one that holds the user, the URI and set values. */
	@Override
	public IControlData getControlData()
	{
		if (cd == null && crParent != null)
			return crParent.getControlData();
		if (cd == null)
		{
			cd = new PageData();
			cd.setContext(getUserContext());
		}
		return cd;
	}

	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	/** Runs a button's command on the page (and on page data that listens too). */
	public void fireAction(String strCommand)
	{
		if (listener == null)
		{
			if (crParent != null)
				crParent.fireAction(strCommand);
			return;
		}
		ActionEvent e = new ActionEvent(strCommand, new Environment(this));
		listener.actionPerformed(e);
		if (getControlData() instanceof ActionListener)
			((ActionListener)getControlData()).actionPerformed(e);
	}

	@Override
	public IFrame getFrame()
	{
		return crParent != null ? crParent.getFrame() : this;
	}

	/** The stand-in's frame has no task bar of its own; the page keeps its controls. */
	@Override
	public void showTaskBar(boolean bShow)
	{
	}

	@Override
	public IControlData getPreBindControlData()
	{
		return getBasePageControlRegistry().getControlData();
	}

	@Override
	public String getControlValueString(String strName)
	{
		Control c = mapControls.get(strName);
		return c == null ? null : c.getStringValue();
	}

	@Override
	public String getControlValue(String strName, String strDefault)
	{
		String str = getControlValueString(strName);
		return str == null ? strDefault : str;
	}

	@Override
	public boolean getControlValue(String strName, boolean bDefault)
	{
		Boolean b = getControlValueBoolean(strName);
		return b == null ? bDefault : b;
	}

	@Override
	public Boolean getControlValueBoolean(String strName)
	{
		String str = getControlValueString(strName);
		return str == null ? null : "Y".equals(str);
	}

	@Override
	public void setControlValue(String strName, String strValue)
	{
		Control c = mapControls.get(strName);
		if (c != null)
			c.setStringValue(strValue);
	}

	static class PageData implements IControlData
	{
		UserContext context;
		String strURI;
		final Map<String, Object> mapValues = new HashMap<>();

		@Override
		public void setContext(UserContext context)
		{
			this.context = context;
		}

		@Override
		public UserContext getContext()
		{
			return context;
		}

		@Override
		public void setURI(String strURI)
		{
			this.strURI = strURI;
		}

		@Override
		public String getURI()
		{
			return strURI;
		}

		@Override
		public Object getValue(String strName, int nRow)
		{
			return mapValues.get(strName);
		}

		@Override
		public void setValue(String strName, int nRow, Object value)
		{
			mapValues.put(strName, value);
		}
	}
}
