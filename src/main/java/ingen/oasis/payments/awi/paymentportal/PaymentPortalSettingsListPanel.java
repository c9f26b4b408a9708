/*
 * Settings list panel that, on save-and-close, copies every SETTINGS control value into the global
 * PAYMENT_PORTAL_SETTINGS area within one transaction.
 */
package ingen.oasis.payments.awi.paymentportal;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;

public class PaymentPortalSettingsListPanel extends ListPanel {

	public PaymentPortalSettingsListPanel() {
		super("PaymentPortalSettings_AWI.jsp");
	}

	/*
	 * Saves all settings on save-and-close; the PayPal credentials are stored
	 * encrypted.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e != null) {
			if (isSaveAndCloseButton(e)) {
				try (UserContext contextTemp = e.getEnvironment().getControlData().getContext().startTransaction()) {
					IControlRegistry icr = e.getEnvironment().getControlRegistry();
					for (String strSetting : PaymentPortalSettingsControlData.SETTINGS) {
						// A control without a value is stored as an empty string.
						String strValue = icr.getControlValue(strSetting, "");
						switch (strSetting) {
						case "psppClientID":
						case "psppClientSecret":
							contextTemp.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS").set(strSetting,
									PayPalPaymentScanner.BTE_PAYPAL.encrypt(strValue));
							break;
						default:
							contextTemp.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS").set(strSetting, strValue);
							break;
						}
					}

					// Commit runs only after every setting is set; a failure before it skips the
					// commit, and the user is told the settings were not saved.
					contextTemp.commit();
				} catch (Exception ex) {
					Debug.getInstance().logStackTrace(ex);
					e.getEnvironment().getControlData().getContext().notify(this, "Payment portal settings not saved", ex);
				}
			}
		}
	}
}
