/*
 * Opens the purchase order tied to a selected paycheck link's invoice in the order editor. The
 * action runs only when exactly one paycheck link is selected. The invoice is found through the
 * link's database and invoice IDs, and its order is then taken from the invoice. Any exception is
 * reported in a message dialog and is not rethrown.
 */
package ingen.oasis.payments2.payday.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.orders.OrderEditor;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.sql.DBObject;
import istad.swing.Message;

public class EditOrder extends FeatureWrapper {

	public EditOrder() {
		super(	"ingen.oasis.payments2.payday.editor.feature.EditOrder",
				"Edit Order",
				"1.0",
				"Open order in order editor.",
				null);
	}

	public void action(FeatureAction action) {
		try {
			DBObject[] dbos = action.getSelected();
			if (dbos != null && dbos.length == 1 && dbos[0] instanceof PMT_PAYCHECKLINK) {
				UserContext context = UserLogin.getContext(action.getComponent(), 8192, 2);
				PMT_PAYCHECKLINK link = (PMT_PAYCHECKLINK) dbos[0];
				CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().getInvoice(context, link.getInvoiceDBID(), link.getInvoiceID());
				// getPO is called twice with the same context: once to skip invoices that have no
				// order, and again to get the order to open.
				if (inv != null && inv.getPO(context) != null) {
					OrderEditor.getInstance().editPO(action.getComponent(), context, inv.getPO(context));
				}
			}
		} catch (Exception ex) {
			Message.msg(action.getComponent(), "Error opening PO editor", ex);
		}
	}

}
