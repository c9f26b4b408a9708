/*
 * Backs the payment portal settings form by reading values from the global PAYMENT_PORTAL_SETTINGS
 * preference area. setContext must run before getValue, since it loads that area. When the area
 * does not exist yet, setContext first writes every name in SETTINGS with an empty value and then
 * rereads it. getValue returns stored values as they are, except the PayPal credentials, which it
 * decrypts with the scanner's shared key.
 */
package ingen.oasis.payments.awi.paymentportal;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.preferences.OASIS_PREFERENCES;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.pref.IArea;
import norian.util.Debug;

/**
 * PaymentPortalSettingsControlData
 * <p>
 * Control data backing the payment portal settings form.
 * 
 */
public class PaymentPortalSettingsControlData implements IControlData {

	/**
	 * Names of the payment portal settings.
	 */
	static final String[] SETTINGS = { "cpEnabled", "cpAccountID", "cpAllowHistory", "cpNotes", "psppClientID",
			"psppClientSecret", "psAutoPayment", "psAutoPost", "noEnableNotifications", "noUsers", "noCSR" };

	private UserContext context;

	private String strURL;

	private IArea area;

	/** Default Constructor **/
	public PaymentPortalSettingsControlData() {

	}

	/**
	 * 
	 * @see ingen.oasis.core.awi.IControlData#getContext()
	 */
	@Override
	public UserContext getContext() {
		return this.context;
	}

	public void setContext(UserContext context) {
		this.context = context;
		try (UserContext contextTemp = this.context.startTransaction()) {
			area = contextTemp.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS");
			if (area == null) {
				primePreferences(context);
				area = contextTemp.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS");
			}
		} catch (Exception ex) {
			Debug.getInstance().logStackTrace(ex);
		}
	}

	/**
	 * 
	 * @see ingen.oasis.core.awi.IControlData#getURI()
	 */
	@Override
	public String getURI() {
		return strURL;
	}

	/**
	 * 
	 * @see ingen.oasis.core.awi.IControlData#setURI(java.lang.String)
	 */
	@Override
	public void setURI(String uri) throws Exception {
		strURL = uri;
	}

	public void setValue(String name, int row, Object value) {

	}

	public Object getValue(String name, int row) {
		try {
			// The scanner status is not read from preferences; it is always reported as "N", and
			// the name is matched case-insensitively.
			if (name.equalsIgnoreCase("PayPalScannerStatus")) {
				return "N";
			}
			switch (name) {
			case "psppClientID":
			case "psppClientSecret":
				return PayPalPaymentScanner.BTE_PAYPAL.decrypt(area.get(name, ""));
			default:
				return area.get(name, "");
			}
		} catch (Exception ex) {
			// Any failure, including a decryption error or an area that was never loaded, is
			// logged and yields null.
			Debug.getInstance().logStackTrace(ex);
		}

		return null;
	}

	/**
	 * 
	 * PaymentPortalSettingsControlData Prime the global space of
	 * OASIS_PREFERENCES with the default values.
	 * 
	 * @param context
	 * @throws SQLException
	 */
	private void primePreferences(UserContext context) throws SQLException {
		for (String strSetting : SETTINGS) {
			OASIS_PREFERENCES op = new OASIS_PREFERENCES("@@@@GLOBAL@@@@", "PAYMENT_PORTAL_SETTINGS", strSetting);
			op.setVarValue("");
			op.save(context.getAnyConnection());
		}
		// The rows are committed on the caller's context before setContext rereads the area.
		context.commit();
	}
}
