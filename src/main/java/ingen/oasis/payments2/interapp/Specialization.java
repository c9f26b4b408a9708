/*
 * Keeps a registry of Specialization objects keyed by the name of a supervisor Specialization
 * connection, with one default instance as the fallback. Callers resolve a manufacturer to its
 * connection and then to the registered instance; the base class reports no payment download.
 */
package ingen.oasis.payments2.interapp;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.awt.Component;
import java.util.Hashtable;

public class Specialization {

    static Specialization specDefault = null;
    /**
     * Hashtable rejects null keys and values, so add throws NullPointerException for a null spec
     * or a null connection name.
     */
    static Hashtable    hConnector;

    static {
        hConnector = new Hashtable();
    }

    public static void setDefault( Specialization spec ) {
        specDefault = spec;
    }
    /**
     * Creates the default lazily, so it is never null once this has been called.
     */
    public static Specialization getDefault() {
        if ( specDefault == null )
            specDefault = new Specialization ();
        return specDefault;
    }

    public static void add( istad.chs.supervisor.Specialization specConnection, Specialization spec ) {
        String strConnection = specConnection.getName();
        hConnector.put(strConnection, spec);
    }
    public static void remove( istad.chs.supervisor.Specialization specConnection ) {
        hConnector.remove(specConnection.getName());
    }
    public static Specialization get( istad.chs.supervisor.Specialization specConnection ) {
        return (Specialization ) hConnector.get(specConnection.getName());
    }
    /**
     * Never returns null. With no connection for the manufacturer, or nothing registered under the
     * connection's name, it returns the shared default. For example, a connection named "X" with
     * nothing added for "X" yields the default.
     */
    public static Specialization getManufacturerSpecialization( UserContext context, String strManufacturerID ) {
        istad.chs.supervisor.Specialization specConnection = istad.chs.supervisor.Specialization.getForManufacturerID(context, strManufacturerID);
        Specialization spec = null;
        if ( specConnection != null )
            spec = (Specialization) hConnector.get(specConnection.getName());
        if ( spec == null ){
            if ( specDefault == null )
                specDefault = new Specialization();
            spec = specDefault;
        }
        return spec;
    }

    /**
     * The base class has no download support; subclasses registered with add can override both
     * methods.
     */
    public boolean hasPaymentDownload( String strManufacturerID ) throws Exception { return false; }

    public boolean download( Component cmp, UserContext context, String strManufacturerID, CHSC_PAYMENT pmt, IDeductionAdder ida ) throws Exception { return false; }

}
