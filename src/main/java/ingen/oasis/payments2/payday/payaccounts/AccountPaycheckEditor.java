/*
 * Pay-account paycheck editor built on the shared payday editor. It adds its own configuration
 * file, a lazily created control factory and a print command that hands the current paycheck to
 * PayAccounts_print.
 */
package ingen.oasis.payments2.payday.payaccounts;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.payday.editor.PaydayEditor;
import ingen.oasis.payments2.payday.payaccounts.print.PayAccounts_print;

import istad.chs.UserContext;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

import java.awt.Component;

public class AccountPaycheckEditor extends PaydayEditor {
	public AccountPaycheckEditor(UserContext context)
	throws Exception {
		super(context, "PayAccounts_Configuration.xml");
	}

	/**
	 * Creates the editor, loads the paycheck into it and then calls setVisibleIfUnique; the editor
	 * is returned in every case where no exception is thrown.
	 */
	public static AccountPaycheckEditor edit(	Component cmp,
												UserContext context,
												PMT_PAYCHECK paycheck)
	throws Exception {
		AccountPaycheckEditor ed = new AccountPaycheckEditor(context);
		ed.setValues(context, paycheck);
		ed.setVisibleIfUnique();
		return ed;
	}

	@Override
	public ingen.oasis.payments2.payday.editor.ControlFactory getControls() {
		// The factory is built on the first request and kept in cf, so later calls reuse it and
		// the editor is added as its action listener only once.
		if (cf == null) {
			cf = new ControlFactory(this);
			cf.addActionListener(this);
		}
		return cf;
	}

	public void CMDPrint() {
		try {
			String strPrinter = QuickPrint.activate(this, "Print Paycheck");
			// When QuickPrint returns null, nothing is printed; failures while building or
			// printing the documents are shown in a message dialog.
			if (strPrinter != null) {
				PayAccounts_print prt = new PayAccounts_print(getContext(), getPaycheck());
				prt.print(this, strPrinter);
			}
		} catch (Exception ex) {
			Message.msg(this, "Error printing paycheck.", ex);
		}
	}
}
