/*
 * Runs a payment search chosen by a keyword and keeps its result for the caller to read. refresh
 * reads the check number, manufacturer, day count and "Me Only" values from the control registry,
 * runs the query that the keyword picks, and stores the payments and a caption. It then writes the
 * caption back to the "Search:" control. didFind, hasData, getContent and getTableModel only read
 * the state that refresh leaves behind, so refresh must run first.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.payments.PaymentListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Intenger;
import istad.util.Preferences;
import istad.util.StringExtras;

import norian.util.NString;

public class PaymentsListPanelFind
{
    UserContext context;
    /**
     * Caption for the last search; getContent builds on it, and it stays empty until a keyword
     * that sets it is handled.
     */
    String strContent = "";
    /**
     * Stays null until one of the queries assigns it, so null means no search has produced a
     * result yet.
     */
    CHSC_PAYMENT[] payments;

    /**
     * True once any query has returned an array, even an empty one; hasData also requires at least
     * one payment.
     */
    public boolean didFind() {
        return payments != null;
    }
    public boolean hasData() {
        return payments != null && payments.length > 0;
    }

    public Object getTableModel() throws Exception {
        return new PaymentListPanel_TableModel( context, payments );
    }

    /**
     * For example, after "Today" returns 3 payments this gives "Showing today's payments (3)".
     */
    public String getContent() {
        String str;
        if ( hasData() ) {
            str = strContent + " (" + payments.length + ")";
        } else {
            str = strContent + "(nothing found)";
        }
        return str;
    }

    public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception 
    {
        this.context = context;
        String strCheckNumber = NString.trim( cr.getControlValueString("CheckNumber") );
        String strManufacturerID = NString.trim( cr.getControlValueString("ManufacturerID") );
        String strNDays = NString.trim( cr.getControlValueString("NDays") );
        boolean bMeOnly = NString.equals( cr.getControlValueString("Me Only"), "Y" );
        switch( strSearch ) {
            case "go":
                // The search only runs when a check number or a manufacturer is given; otherwise
                // payments keep their earlier value, but the caption still changes.
                if ( StringExtras.isBlankNULL(strCheckNumber) == false || StringExtras.isBlankNULL(strManufacturerID) == false ) {
                    String strMFGID = StringExtras.blankNULL( strManufacturerID );

                    if ( strCheckNumber.length() > 0 ) {
                        // For example "12*4" becomes "12%4%", which matches check numbers that
                        // start with 12 and contain a later 4.
                        strCheckNumber = strCheckNumber.replace('*','%'); // allow wildcards = SQL LIKE
                        strCheckNumber += "%"; // always add one to the end
                    }
                    if ( StringExtras.isBlankNULL(strMFGID) == false ) {
                        // Users type the display ID, and the query needs the internal ID; if no
                        // manufacturer matches, the typed text is passed through as it was.
                        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID( context, strMFGID );
                        if ( mfg != null ) {
                            strMFGID = mfg.getManufacturerID();
                        }
                    }

                    payments = CHSC_PAYMENT.getMatchingPayments( context, strCheckNumber, strMFGID, null, null );
                }
                strContent = "Showing search results";
                break;
            case "Today":
                payments = CHSC_PAYMENT.getForDays(context, 0, bMeOnly);
                strContent = "Showing today's payments";
                break;
            case "2 days":
                payments = CHSC_PAYMENT.getForDays(context, 1, bMeOnly);
                strContent = "2 day's payments";
                break;
            case "7 days":
                payments = CHSC_PAYMENT.getForDays(context, 7, bMeOnly);
                strContent = "7 day's payments";
                break;
            case "days":
                // A negative count leaves the payments and the caption unchanged; only a count of
                // zero or more is saved to preferences for the next visit.
                int n = Intenger.parse(strNDays);
                if ( n >= 0 ) {
                    payments = CHSC_PAYMENT.getForDays(context, n, bMeOnly);
                    Preferences.set("ingen.oasis.payments.feature.Find.tfNDays", strNDays );
                    strContent = n + " day's payments";
                }
                break;
            case "Posted":
            {
                payments = CHSC_PAYMENT.loadObjectsFromIDs(context, "SELECT DBID, PaymentID FROM CHSC_PAYMENT WHERE Posted = 'Y'");
                strContent = "Showing Posted payments";
                break;
            }
            case "Unposted":
            {
                payments = CHSC_PAYMENT.getUnposted(context);
                strContent = "Showing Unposted payments";
                break;
            }
            default:
            {
                // An unknown keyword changes nothing, but the current caption is still written
                // back below.
                break;
            }
        }
        cr.setControlValue( "Search:", "Search: \"" + strContent + "\"" );
    }
}
