/*
 * Plain stand-in for the host program's start (the desktop shell): opens the database, loads
 * the plug-in named on the command line, has it register its features and shows one frame
 * with the listing panel and a taskbar holding each feature.
 */
package ingen.oasis.core;

import istad.chs.UserLogin;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Shell
{
	/** The parameters of the taskbar controls that the Find feature builds. */
	static final String[] FIND_CONTROLS = { "SearchStatus", "InvoiceNumber", "CheckNumber", "ManufacturerID", "GO", "Today",
			"2", "7", "NDays", "MyTransactionsOnly", "Posted", "UnPosted", "Find", "Refresh" };

	PanelListing listing;
	Box taskbar = Box.createVerticalBox();
	JFrame frame = new JFrame("Payments");

	public Shell(IBoot boot) throws Exception
	{
		listing = new PanelListing(UserLogin.getContext());
		BootSequence bs = new BootSequence();
		boot.registerFeatures(bs);
		for (FeatureWrapper feature : bs.getFeatures())
		{
			if (feature.getID().endsWith(".Find"))
			{
				for (String strParameter : FIND_CONTROLS) add(feature, strParameter);
			}
			else add(feature, null);
		}
		frame.getContentPane().add(new JScrollPane(taskbar), BorderLayout.WEST);
		frame.getContentPane().add(listing, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1100, 700);
	}

	/**
	 * Adds the feature's own control for the parameter, or else a button that runs it.
	 */
	void add(FeatureWrapper feature, String strParameter)
	{
		Component cmp = strParameter == null ? null : feature.getComponent(listing, strParameter, 0);
		if (cmp == null)
		{
			JButton cmd = new JButton(feature.getText(strParameter));
			cmd.addActionListener(e -> feature.action(new FeatureAction(listing, listing, strParameter)));
			cmp = cmd;
		}
		taskbar.add(cmp);
	}

	public PanelListing getListing()
	{
		return listing;
	}

	public Box getTaskbar()
	{
		return taskbar;
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public static void main(String[] args) throws Exception
	{
		IBoot boot = (IBoot)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Shell shell = new Shell(boot);
		SwingUtilities.invokeLater(() -> shell.frame.setVisible(true));
	}
}
