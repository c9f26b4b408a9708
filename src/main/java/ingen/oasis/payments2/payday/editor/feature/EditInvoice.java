/*
 * Opens the invoice behind a selected paycheck link in the invoice editor. The action runs only
 * when exactly one paycheck link is selected. It gets a user context from the calling component
 * and looks the invoice up by its database ID and invoice ID. Any exception along the way is shown
 * to the user in a message dialog and is not rethrown.
 */
package ingen.oasis.payments2.payday.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.invoices.InvoiceEditor;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.sql.DBObject;
import istad.swing.Message;

public class EditInvoice extends FeatureWrapper {

	public EditInvoice() {
		super(	"ingen.oasis.payments2.payday.editor.feature.EditInvoice",
				"Edit Invoice",
				"1.0",
				"Open invoice in invoice editor.",
				null);
	}

	public void action(FeatureAction action) {
		try {
			DBObject[] dbos = action.getSelected();
			// Any other selection, whether none, several rows or another record type, makes the
			// action do nothing and show no message.
			if (dbos != null && dbos.length == 1 && dbos[0] instanceof PMT_PAYCHECKLINK) {
				UserContext context = UserLogin.getContext(action.getComponent(), 8192, 2);
				PMT_PAYCHECKLINK link = (PMT_PAYCHECKLINK) dbos[0];
				CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().getInvoice(context, link.getInvoiceDBID(), link.getInvoiceID());
				// A link whose invoice cannot be found opens nothing, silently.
				if (inv != null) {
					InvoiceEditor.getInstance().editInvoice(action.getComponent(), context, inv);
				}
			}
		} catch (Exception ex) {
			Message.msg(action.getComponent(), "Error opening PO editor", ex);
		}
	}

}
