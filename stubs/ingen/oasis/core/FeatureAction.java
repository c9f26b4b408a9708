/*
 * Plain stand-in for the host's feature invocation: where a feature was started from and with
 * which parameter.
 */
package ingen.oasis.core;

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
}
