/*
 * Plain stand-in for the host's feature invocation: where a feature was started from and with
 * which parameter.
 */
package ingen.oasis.core;

import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;

import java.awt.Component;

public class FeatureAction
{
	Component cmp;
	IPanelListing list;
	String strParameter;

	public FeatureAction(Component cmp, IPanelListing list, String strParameter)
	{
		this.cmp = cmp;
		this.list = list;
		this.strParameter = strParameter;
	}

	public Component getComponent()
	{
		return cmp;
	}

	public IPanelListing getPanelListing()
	{
		return list;
	}

	public boolean isParameter(String str)
	{
		return str != null && str.equals(strParameter);
	}

	/**
	 * The rows selected in the window the feature was started from; none when it has no
	 * selection.
	 */
	public DBObject[] getSelected()
	{
		return list instanceof WasSelected ? ((WasSelected)list).getSelected() : new DBObject[0];
	}
}
