/*
 * Plain stand-in for the host's data control factory: a registry of named controls and features
 * for one window. Field controls are bound by column name to a row (istad.sql.DBObject): they
 * read DBObject.get(column) and write back through the row's typed setter set<Column>.
 */
package ingen.oasis.swing.dc;

import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ControlFactory
{
	LinkedHashMap<String, Object> hControls = new LinkedHashMap<String, Object>();
	List<FeatureWrapper> alFeatures = new ArrayList<FeatureWrapper>();
	List<ActionListener> alListeners = new ArrayList<ActionListener>();
	boolean bShowPopups = true;

	public void addFeature(FeatureWrapper feature)
	{
		alFeatures.add(feature);
	}

	/** The registered features, in the order added. */
	public List<FeatureWrapper> getFeatures()
	{
		return alFeatures;
	}

	public void addLabel(String strCaption, String strColumn)
	{
		add(strColumn, new FieldControl(FieldControl.LABEL, strCaption, strColumn));
	}

	public void addCheckBox(String strCaption, String strColumn)
	{
		add(strColumn, new FieldControl(FieldControl.CHECKBOX, strCaption, strColumn));
	}

	public void addTextArea(String strCaption, String strColumn)
	{
		add(strColumn, new FieldControl(FieldControl.TEXTAREA, strCaption, strColumn));
	}

	/** Registers a control (a Component, an IControl or both) under a name. */
	public void add(String strName, Object control)
	{
		hControls.put(strName, control);
		if (control instanceof IControl)
			((IControl)control).setControlFactory(this);
	}

	/** The control registered under the name, or null. */
	public Object get(String strName)
	{
		return hControls.get(strName);
	}

	/** Binds every IControl to the row and shows its values. */
	public void bind(UserContext context, DBObject dbo)
	{
		for (Object o : hControls.values())
		{
			if (o instanceof IControl)
			{
				((IControl)o).bind(dbo);
				((IControl)o).setValues();
			}
		}
	}

	public void setShowPopups(boolean b)
	{
		bShowPopups = b;
	}

	public boolean isDataValid()
	{
		for (Object o : hControls.values())
			if (o instanceof IControl && !((IControl)o).isDataValid())
				return false;
		return true;
	}

	public void getValues()
	{
		for (Object o : hControls.values())
			if (o instanceof IControl)
				((IControl)o).getValues();
	}

	public void commit()
	{
		for (Object o : hControls.values())
			if (o instanceof IControl)
				((IControl)o).commit();
	}

	public void addActionListener(ActionListener l)
	{
		alListeners.add(l);
	}

	/** Tells the listeners that the named control changed, unless popups are off (binding). */
	public void fireAction(Object source, String strCommand)
	{
		if (!bShowPopups)
			return;
		ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, strCommand);
		for (ActionListener l : new ArrayList<ActionListener>(alListeners))
			l.actionPerformed(e);
	}
}
