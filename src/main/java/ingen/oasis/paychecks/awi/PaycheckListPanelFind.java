/*
 * Runs a named paycheck search and keeps its result for the list panel. refresh must be called
 * first. It stores the context and the PMT_PAYCHECK array that didFind, hasData, getTableModel and
 * getContent read, and it writes a summary label into the "Search:" control. An unknown search
 * name, or "go" or "days" without usable input, leaves payments as it was, which is null on a new
 * instance, so didFind is false.
 */
package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Intenger;
import istad.util.Preferences;
import istad.util.StringExtras;

import norian.util.NString;

public class PaycheckListPanelFind
	{
	UserContext													context;
	String														strContent = "";
	PMT_PAYCHECK[]										payments;

	/**
	 * A null array means no search ran, and an empty array means a search ran but matched nothing.
	 */
	public boolean didFind()
		{
		return payments != null;
		}
		
	public boolean hasData()
		{
		return payments != null && payments.length > 0;
		}
		
	public Object getTableModel() throws Exception
		{
		return new PaycheckListPanel_TableModel(context,payments);
		}
		
	/** Returns the button's content that describes what we found. */
	public String getContent()
		{
		String													str;
		// For example, content "7 day's paychecks" with 3 rows gives "7 day's paychecks (3)".
		if (hasData())
			str = strContent + " (" + payments.length + ")";
		else
			str = strContent + "(nothing found)";
		return str;
		}

	public void refresh(UserContext context,IControlRegistry cr,String strSearch) throws Exception
		{
		this.context = context;
		String													strCheckNumber = NString.trim(cr.getControlValueString("CheckNumber"));
		String													strManufacturerID = NString.trim(cr.getControlValueString("ManufacturerID"));
		String													strNDays = NString.trim(cr.getControlValueString("NDays"));
		boolean													bMeOnly = NString.equals(cr.getControlValueString("Me Only"),"Y");
		switch (strSearch)
			{
			case "go":
				// "go" needs a check number or a manufacturer. Without either, payments is left
				// unchanged, but the label still reads "Showing search results".
				if (!StringExtras.isBlankNULL(strCheckNumber) || !StringExtras.isBlankNULL(strManufacturerID))
					{
					String										strMFGID = StringExtras.blankNULL(strManufacturerID);
					if (strCheckNumber.length() > 0)
						{
						// For example, the check number "12*4" becomes "12%4%": each star is
						// turned into % and one % is appended.
						strCheckNumber = strCheckNumber.replace('*','%');
						strCheckNumber += "%";
						}
					if (!StringExtras.isBlankNULL(strMFGID))
						{
						// The typed value is looked up as a manufacturer display ID and replaced
						// by the internal manufacturer ID when one is found. Otherwise the typed
						// value is passed through as it is.
						CHSC_MANUFACTURERS							mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strMFGID);
						if (mfg != null)
							strMFGID = mfg.getManufacturerID();
						}
					payments = PMT_PAYCHECK.getMatchingPaychecks(context,strCheckNumber,strMFGID,null,null);
					}
				strContent = "Showing search results";
				break;
			case "Today":
				payments = PMT_PAYCHECK.getForDays(context,0,bMeOnly);
				strContent =  "Showing today's payments";
				break;
			case "2days":
				payments = PMT_PAYCHECK.getForDays(context,1,bMeOnly);
				strContent =  "2 day's paychecks";
				break;
			case "7days":
				payments = PMT_PAYCHECK.getForDays(context,7,bMeOnly);
				strContent =  "7 day's paychecks";
				break;
			case "days":
				// A negative parse result leaves payments and the label unchanged. A valid count
				// is also saved under a preference key.
				int												n = Intenger.parse(strNDays);
				if (n >= 0)
					{
					payments = PMT_PAYCHECK.getForDays(context,n,bMeOnly);
					Preferences.set("ingen.oasis.payments.feature.Find.tfNDays",strNDays);
					strContent =  n + " day's paychecks";
					}
				break;
			case "Posted":
				payments = PMT_PAYCHECK.getPosted(context);
				strContent =  "Showing Posted paychecks";
				break;
			case "Unposted":
				payments = PMT_PAYCHECK.getUnposted(context);
				strContent =  "Showing Unposted paychecks";
				break;
			}
		// For example, after "Posted" the control shows Search: "Showing Posted paychecks".
		cr.setControlValue("Search:","Search: \"" + strContent + "\"");
		}
	}
