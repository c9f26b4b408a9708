/*
 * Plain stand-in for the host program's start (the desktop shell): opens the database, loads
 * the plug-in named on the command line, has it register its features and shows one frame
 * with the listing panel, a taskbar holding each feature, and a menu of the module's AWI pages.
 * A payment or paycheck double-clicked in a page's table opens its editor source page.
 */
package ingen.oasis.core;

import ingen.oasis.core.awi.Panel;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserLogin;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Shell
{
	/** The parameters of the taskbar controls that the Find feature builds. */
	static final String[] FIND_CONTROLS = { "SearchStatus", "InvoiceNumber", "CheckNumber", "ManufacturerID", "GO", "Today",
			"2", "7", "NDays", "MyTransactionsOnly", "Posted", "UnPosted", "Find", "Refresh" };

	/** The module's pages: caption, page class, the URI it opens with. */
	static final String[][] PAGES = { { "Payments list", "ingen.oasis.payments.awi.PaymentsListPanel", "PaymentsIndex" },
			{ "Paychecks list", "ingen.oasis.paychecks.awi.PaycheckListPanel", "PaychecksIndex" },
			{ "Days to Paid", "ingen.oasis.paychecks.awi.reports.daystopaid.DaysToPaidPage", "DaysToPaid" },
			{ "Payment portal settings", "ingen.oasis.payments.awi.paymentportal.PaymentPortalSettingsListPanel", "PaymentPortalSettings" } };
	/** The editor source page layout of each row class. */
	static final String[][] EDITORS = { { "CHSC_PAYMENT", "/ingen/oasis/payments/awi/editor/PaymentEditorSource_AWI.xml" },
			{ "PMT_PAYCHECK", "/ingen/oasis/paychecks/awi/editor/PaycheckEditorSource_AWI.xml" } };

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
		JMenu menu = new JMenu("Pages");
		for (String[] astrPage : PAGES)
		{
			JMenuItem item = new JMenuItem(astrPage[0]);
			item.addActionListener(e -> {
				try
				{
					openPage((Panel)Class.forName(astrPage[1]).getDeclaredConstructor().newInstance(), astrPage[2]);
				}
				catch (Exception ex)
				{
					Message.msg(frame, "Error opening " + astrPage[0], ex);
				}
			});
			menu.add(item);
		}
		JMenuBar mbar = new JMenuBar();
		mbar.add(menu);
		frame.setJMenuBar(mbar);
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

	/**
	 * Opens the page on the URI in a window of its own, titled with the page's title.
	 */
	public static JFrame openPage(Panel page, String strURI) throws Exception
	{
		JFrame frame = new JFrame(page.getTitle());
		frame.getContentPane().add(page.open(UserLogin.getContext(), strURI, null));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(900, 600);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Opens the editor source page of a payment or paycheck row; other rows open nothing.
	 */
	public static JFrame openEditor(DBObject dbo) throws Exception
	{
		for (String[] astrEditor : EDITORS)
		{
			if (dbo.getClass().getSimpleName().equals(astrEditor[0])) return openPage(new Panel(astrEditor[1]), new URICreator(dbo).getURI());
		}
		return null;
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
