/*
 * Plain stand-in for the host's feature base: its ID, caption, tooltip and icon, and a
 * default taskbar button that starts the feature.
 */
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Button;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import norian.swing.images.Icon;

public abstract class FeatureWrapper
{
	String strID;
	String strText;
	String strVersion;
	String strToolTip;
	String strIcon;

	public FeatureWrapper(String strID, String strText, String strVersion, String strToolTip, String strIcon)
	{
		this.strID = strID;
		this.strText = strText;
		this.strVersion = strVersion;
		this.strToolTip = strToolTip;
		this.strIcon = strIcon;
	}

	public abstract void action(FeatureAction action);

	public String getID()
	{
		return strID;
	}

	public String getText(String strParameters)
	{
		return strText;
	}

	public String getToolTip(String strParameters)
	{
		return strToolTip;
	}

	public ImageIcon getImage(String strParameters)
	{
		return strIcon == null ? null : Icon.getIcon(24, strIcon);
	}

	/**
	 * The listing the component is, or sits in.
	 */
	public PanelListing getPanelListing(Component cmp)
	{
		if (cmp instanceof PanelListing) return (PanelListing)cmp;
		return (PanelListing)SwingUtilities.getAncestorOfClass(PanelListing.class, cmp);
	}

	/**
	 * A button captioned by getText that runs the feature with the parameter.
	 */
	public Component getComponent(Component cmpPanel, String strParameter, int nIndent)
	{
		Button cmd = new Button();
		cmd.setCaption(getText(strParameter));
		cmd.setToolTipText(getToolTip(strParameter));
		cmd.addActionListener(e -> action(new FeatureAction(cmpPanel, getPanelListing(cmpPanel), strParameter)));
		return cmd;
	}
}
