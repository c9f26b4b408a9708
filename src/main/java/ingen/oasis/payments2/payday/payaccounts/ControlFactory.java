/*
 * Control factory subclass whose constructor accepts only an AccountPaycheckEditor.
 */
package ingen.oasis.payments2.payday.payaccounts;

public class ControlFactory extends ingen.oasis.payments2.payday.editor.ControlFactory {
	public ControlFactory(AccountPaycheckEditor ed) {
		super(ed);
	}
}
