/*
 * Keeps invoices found by database ID and invoice ID for the life of the cache, so a repeated
 * lookup asks the invoice factory only once.
 */
package ingen.oasis.paychecks.awi.editor;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.sql.SQLException;
import java.util.HashMap;

public class TransactionCache {
    HashMap<String, CHSC_INVOICE>   hInvoices = new HashMap<String, CHSC_INVOICE>();
    HashMap<String,CHSC_PO>           hOrders = new HashMap<String,CHSC_PO>();


    public TransactionCache() {

    }


    public CHSC_INVOICE getInvoice(UserContext context, String strDBID, int nInvoiceID) throws SQLException {
        // For example, database "A" and invoice 42 give the key "A:42".
        String strKey  = strDBID + ":" + nInvoiceID;

        CHSC_INVOICE inv = hInvoices.get(strKey);

        if(inv == null) {
            inv = CHSC_INVOICE_Factory.getInstance().getInvoice(context, strDBID, nInvoiceID);

            // A null result is stored as well. Because get then returns null, the factory is asked
            // again on the next lookup.
            hInvoices.put(strKey, inv);
        }

        return inv;
    }



}
