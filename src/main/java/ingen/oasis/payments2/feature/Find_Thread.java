/*
 * Carries out one payment search for Find. It reads the inputs from Find's widgets and loads
 * payments, and for day ranges also batches and paychecks, according to a search code. It then
 * commits the user context and hands the combined array to the panel listing with a status text
 * ending in the row count. Find's status label is updated before and after, and any exception is
 * shown in a message box rather than leaving the thread.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.FindPayment;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;

public class Find_Thread implements Runnable
{
	/**
	 * Search codes passed in by Find. SRCH_NONE means no search has run yet, and a code without
	 * its own case, such as SRCH_FIND, falls through to the dialog-based search in the default
	 * branch.
	 */
	public static final int SRCH_NONE = -1;
	public static final int SRCH_FIND = 0;
	public static final int SRCH_FIND_PAYMENT = 1;
	public static final int SRCH_TODAY = 2;
	public static final int SRCH_2DAYS = 3;
	public static final int SRCH_7DAYS = 4;
	public static final int SRCH_N_DAYS = 5;
	public static final int SRCH_POSTED = 6;
	public static final int SRCH_UNPOSTED = 7;
	
	Thread th;
	IPanelListing pnl;
	Find find;
	
	int nSearch;
	String strSearchQuery = null;

	public Find_Thread(Find find, IPanelListing pnl, int nSearch)
	{
		this.find = find;
		this.pnl = pnl;
		this.nSearch = nSearch;
	}

	/**
	 * Starts a new thread on this instance unless the thread from an earlier start is still alive.
	 */
	public void start()
	{
		if (! isRunning())
		{
			th = new Thread(this);
			th.start();
		}
	}

	public void stop()
	{
	}

	public boolean isRunning()
	{
		if (th != null) return th.isAlive();
		return false;
	}

	CHSC_PAYMENT[] find()
	{
		// Opens the FindPayment dialog with the listing as its parent, so the listing object must
		// also be a Component.
		return FindPayment.find((Component)pnl);
	}

	public void run()
	{
		try
		{
			UserContext context = pnl.getContext();
			// This check happens before the status label changes, so a failed access check goes
			// straight to the catch and shows Search Error.
			context.tryAccess(16384,2);

			find.lblStatus.setCaption("*** Searching ***");
			find.lblStatus.setShowActive(true);
		
			DBObject[] dbos = null;
			DBObject[] allObjects = null;
			String strContent = null;

			switch(nSearch)
			{
				case SRCH_NONE:
					{
						dbos = new CHSC_PAYMENT[0];
						strContent = "Showing search results";
					}
					break;
				case SRCH_FIND_PAYMENT:
					{
						// The search runs only when a check number or manufacturer ID has been
						// typed; otherwise dbos stays null and the listing is set with Error.
						if ((!StringExtras.isBlankNULL(find.tfCheckNumber.getValue())) || (!StringExtras.isBlankNULL(find.tfManufacturerID.getValue())))
						{
							String strCheckNumber = StringExtras.blankNULL(find.tfCheckNumber.getValue());
							String strMFGID = StringExtras.blankNULL(find.tfManufacturerID.getValue());

							if (strCheckNumber.length() > 0)
							{
								// Turns the user's wildcards into SQL ones and adds a trailing
								// one, so 12*4 becomes 12%4%, a prefix match.
								strCheckNumber = strCheckNumber.replace('*','%');
								strCheckNumber = strCheckNumber + "%";
							}
							
							if (! StringExtras.isBlankNULL(strMFGID))
							{
								CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strMFGID);
								// Translates the displayed manufacturer ID into the internal one;
								// if no manufacturer matches, the typed text is passed on
								// unchanged.
								if (mfg != null) strMFGID = mfg.getManufacturerID();
							}
							
							dbos = CHSC_PAYMENT.getMatchingPayments(context, strCheckNumber, strMFGID, null, null);
						}
						strContent = "Showing search results";
					}
					break;
				case SRCH_TODAY:
					{
						// Each day-range case appends payments, batches and paychecks into one
						// array, optionally limited to the current user. The day argument is 0 for
						// Today, 1 for 2 days and 7 for 7 days.
						allObjects = CHSC_PAYMENT.getForDays(context,0,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						dbos = DBObject.concat(dbos,CHSC_BATCH.getForDays(context,0,find.cbMeOnly.isSelected()));
						
						allObjects = PMT_PAYCHECK.getForDays(context,0,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						strContent = "Showing today's payments";
					}
					break;
				case SRCH_2DAYS:
					{
						allObjects = CHSC_PAYMENT.getForDays(context,1,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						dbos = DBObject.concat(dbos,CHSC_BATCH.getForDays(context,1,find.cbMeOnly.isSelected()));

						allObjects = PMT_PAYCHECK.getForDays(context,1,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						strContent = "2 day's payments";
					}
					break;
				case SRCH_7DAYS:
					{
						allObjects = CHSC_PAYMENT.getForDays(context,7,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						dbos = DBObject.concat(dbos,CHSC_BATCH.getForDays(context,7,find.cbMeOnly.isSelected()));

						allObjects = PMT_PAYCHECK.getForDays(context,7,find.cbMeOnly.isSelected());
						dbos = DBObject.concat(dbos,allObjects);

						strContent = "7 day's payments";
					}
					break;
				case SRCH_N_DAYS:
					{
						int n = Intenger.parse(find.tfNDays.getValue());
		
						// A negative day count skips every load and leaves dbos null, so the
						// listing shows Error and the value is not saved.
						if (n >= 0)
						{
							allObjects = CHSC_PAYMENT.getForDays(context,n,find.cbMeOnly.isSelected());
							dbos = DBObject.concat(dbos,allObjects);

							dbos = DBObject.concat(dbos,CHSC_BATCH.getForDays(context,n,find.cbMeOnly.isSelected()));

							allObjects = PMT_PAYCHECK.getForDays(context,n,find.cbMeOnly.isSelected());
							dbos = DBObject.concat(dbos,allObjects);
							// The value is saved only after the loads succeed, so Find.init offers
							// it the next time the widgets are built.
							Preferences.set("ingen.oasis.payments.feature.Find.tfNDays",find.tfNDays.getValue());

							strContent = n + " day's payments";
						}
					}
					break;
				case SRCH_POSTED:
					{
						dbos = CHSC_PAYMENT.loadObjectsFromIDs(context, "SELECT DBID, PaymentID FROM CHSC_PAYMENT WHERE Posted = 'Y'");
						strContent = "Showing Posted payments";
					}
					break;
				case SRCH_UNPOSTED:
					{
						dbos = CHSC_PAYMENT.getUnposted(context);
						strContent = "Showing Unposted payments";
					}
					break;
				default:
					{
						dbos = find();
						strContent = "Showing search results";
					}	
					break;
			}

			// The context is committed once, after whichever branch ran and before the results are
			// shown.
			context.commit();
			
			// A null result becomes an empty array with Error as the status. The label keeps its
			// searching caption, but its active flag is cleared below.
			if (dbos == null)
			{
				dbos = new CHSC_PAYMENT[0];
				pnl.setData(dbos,"Error");
			}
			else
			{
				String strStatus = strContent + " (" + dbos.length + ")";
				pnl.setData(dbos,strStatus);
				find.lblStatus.setCaption(strStatus);
			}

			find.lblStatus.setShowActive(false);
		}
		catch(Exception e)
		{
			Message.msg((Component)pnl,"Payment Search Error",e);
			find.lblStatus.setCaption("Search Error");
			find.lblStatus.setShowActive(false);
		}
	}
}
