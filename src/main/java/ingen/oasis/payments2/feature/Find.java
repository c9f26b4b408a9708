/*
 * Payment search feature for a panel listing. getComponent builds taskbar widgets (status label,
 * check, invoice, manufacturer and day-count fields, preset links, a go button and a
 * my-transactions checkbox) and wires each one to a Listener that carries a search code. A click
 * calls doSearch, which starts a Find_Thread on a new thread; that thread reads the widgets held
 * in this object's fields and writes the results back to the listing and the status label. init
 * creates the widgets, so it must run before action or a search touches lblStatus, and nSearch
 * remembers the last search so that Refresh can rerun it.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.LabeledFieldAndButton;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;

import istad.chs.payments.FindPayment;
import istad.sql.DBObject;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Find extends FeatureWrapper
{
	/**
	 * Thread of the latest search. doSearch starts a new one only when this is null or no longer
	 * alive, so clicks made while a search runs are ignored.
	 */
	Thread th = null;
	/**
	 * Code of the last search actually started. It stays SRCH_NONE until then, and while it does,
	 * Refresh does nothing.
	 */
	int nSearch = Find_Thread.SRCH_NONE;
	/**
	 * Listing the current widgets were built for; init compares against it and rebuilds the
	 * widgets only when the listing changes.
	 */
	PanelListing listP = null;
	Text lblStatus;
	LabeledField tfInvoiceNumber;
	LabeledField tfManufacturerID;
	LabeledField tfCheckNumber;
	CheckBox cbMeOnly;
	LabeledFieldAndButton tfNDays;

	public Find()
	{
		super(	"ingen.oasis.payments.feature.Find",
				"Find",
				"1.0",
				"Find payments",
				"o5:binoculars");
	}

	public String getText(String strParameters)
	{
		// The parameter string itself becomes the label, with Find Receivable used when it is null
		// or blank.
		if (StringExtras.isBlankNULL(strParameters)) return "Find Receivable";
		return strParameters;
	}

	public String getToolTip(String strParameters)
	{
		return super.getToolTip(strParameters);
	}

	public ImageIcon getImage(String strParameters)
	{
		if (StringExtras.isEqualNULL(strParameters,"Refresh")) return Icon.getIcon(24,"o5:refresh");
		return super.getImage(strParameters);
	}

	public void action(FeatureAction action)
	{
		IPanelListing list = action.getPanelListing();
		
		if (list != null)
		{
			// Refresh reruns the last search in the background. Any other parameter runs the
			// FindPayment dialog here, on the calling thread.
			if (action.isParameter("Refresh"))
			{
				if (nSearch != Find_Thread.SRCH_NONE) doSearch(list,nSearch);
			}
			else
			{
				lblStatus.setShowActive(true);
				lblStatus.setCaption("*** Searching ***");

				// The dialog runs on the calling thread; a null result is shown as an empty
				// selection with a count of 0.
				DBObject[] dbos = FindPayment.find(action.getComponent());

				int nCount = (dbos == null ? 0 : dbos.length);
				String strStatus = "Showing selection (" + nCount + ")";
				list.setData(dbos,strStatus);
				lblStatus.setCaption(strStatus);
				lblStatus.setShowActive(false);
			}
		}
	}

	/**
	 * Binds a listing and a search code to a widget, so each field, link or button triggers
	 * doSearch with its own code; for example, the Days field uses SRCH_N_DAYS.
	 */
	public class Listener implements ActionListener
	{
		PanelListing list;
		int nSearch;

		public Listener(PanelListing list, int nSearch)
		{
			this.list = list;
			this.nSearch = nSearch;
		}

		public void actionPerformed(ActionEvent ae)
		{
			doSearch(list,nSearch);
		}
	}

	public void doSearch(IPanelListing list, int nSearch)
	{
		if ((th == null) || (! th.isAlive()))
		{
			Find_Thread ft = new Find_Thread(this,list,nSearch);
			th = new Thread(ft);
			th.start();
			// This is recorded only after the thread starts, so a call dropped because a search is
			// still running does not change what Refresh repeats.
			this.nSearch = nSearch;
		}
	}

	/**
	 * Builds one set of widgets per listing; calling it again with the same listing keeps the
	 * existing widgets and the values typed into them.
	 */
	void init(PanelListing list)
	{
		if (list != listP)
		{
			listP = list;
			lblStatus = new Text();

			tfInvoiceNumber = new LabeledField();
			tfInvoiceNumber.setCaption("Invoice# ");
			// Pressing enter in the invoice, check or manufacturer field runs the same
			// SRCH_FIND_PAYMENT search.
			tfInvoiceNumber.addActionListener(new Find.Listener(list,Find_Thread.SRCH_FIND_PAYMENT));
			
			tfCheckNumber = new LabeledField();
			tfCheckNumber.setCaption("Check# ");
			tfCheckNumber.addActionListener(new Find.Listener(list,Find_Thread.SRCH_FIND_PAYMENT));

			tfManufacturerID = new LabeledField();
			tfManufacturerID.setCaption("ManufacturerID ");
			tfManufacturerID.addActionListener(new Find.Listener(list,Find_Thread.SRCH_FIND_PAYMENT));
			
			tfNDays = new LabeledFieldAndButton();
			tfNDays.setCaption("Days: ");
			tfNDays.setColumns(5);
			tfNDays.addActionListener(new Find.Listener(list,Find_Thread.SRCH_N_DAYS));
			// Seeds the day count from the preference that Find_Thread saves after an N-days
			// search, with 30 as the default.
			tfNDays.setValue(Preferences.get("ingen.oasis.payments.feature.Find.tfNDays","30"));
			
			cbMeOnly = new CheckBox();
			cbMeOnly.setCaption("My Transactions Only");
		}
	}

	/**
	 * Creates a link whose click runs the given search code; the caption is indented by nIndent.
	 */
	Link newLink(PanelListing list, String str, int nIndent, int nSearch)
	{
		Link link = new Link();
		link.setCaption(str,nIndent);
		link.addActionListener(new Find.Listener(list,nSearch));
		return link;
	}

	/**
	 * Maps a parameter name to its widget for the panel's listing; an unmatched name, a null
	 * parameter or a null listing returns null.
	 */
	public Component getComponent(Component cmpPanel,String strParameter, int nIndent)
	{
		String strTitleBlank;
		Object o = null;
		PanelListing list = getPanelListing(cmpPanel);
		init(list);

		if (nIndent > 0) strTitleBlank = "  "; else strTitleBlank = "";

		if ((list != null) && (strParameter != null))
		{
			if (strParameter.equals("SearchStatus"))
			{
				// Any old status text is cleared each time the status label is requested.
				lblStatus.setCaption("");
				o = lblStatus;
			}
			else if (strParameter.equals("Find"))
			{
				// The Find entry is rendered by the base class rather than as one of this
				// feature's widgets.
				return super.getComponent(cmpPanel,strParameter,nIndent);
			}
			else if (strParameter.equals("InvoiceNumber"))
			{
				o = tfInvoiceNumber;
			}
			else if (strParameter.equals("CheckNumber"))
			{
				o = tfCheckNumber;
			}
			else if (strParameter.equals("ManufacturerID"))
			{
				o = tfManufacturerID;
			}
			else if (strParameter.equals("NDays"))
			{
				o = tfNDays;
			}
			else if (strParameter.equals("GO"))
			{
				// A new button is made on each request, whereas the fields are shared for each
				// listing.
				Button cmd = new Button();
				cmd.setCaption("go");
				cmd.addActionListener(new Find.Listener(list,Find_Thread.SRCH_FIND_PAYMENT));
				o = cmd;
			}
			else if (strParameter.equals("Today"))
			{
				o = newLink(list,"Today",nIndent,Find_Thread.SRCH_TODAY);
			}
			else if (strParameter.equals("2"))
			{
				o = newLink(list,"2 days",nIndent,Find_Thread.SRCH_2DAYS);
			}
			else if (strParameter.equals("7"))
			{
				o = newLink(list,"7 days",nIndent,Find_Thread.SRCH_7DAYS);
			}
			else if (strParameter.equals("NDays"))
			{
			}
			else if (strParameter.equals("MyTransactionsOnly"))
			{
				o = cbMeOnly;
			}
			else if (strParameter.equals("Posted"))
			{
				o = newLink(list,"Posted",nIndent,Find_Thread.SRCH_POSTED);
			}
			else if (strParameter.equals("UnPosted"))
			{
				o = newLink(list,"Unposted",nIndent,Find_Thread.SRCH_UNPOSTED);
			}
		}
		return (Component)o;
	}
}
