/*
 * Plain stand-in for the host's AWI control registry: the controls of one page (or panel) by name,
 * whose values the code gets and sets as text.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IControlRegistry
{
	UserContext getUserContext();

	/** The control of that name, or null. */
	IControl getControl(String strName);

	/** The registry of the page that a dialog or a nested panel belongs to. */
	IControlRegistry getBasePageControlRegistry();

	IControlData getControlData();

	IFrame getFrame();

	/** The value as text, or null when there is no such control. A check box gives "Y" or "N". */
	String getControlValueString(String strName);

	String getControlValue(String strName, String strDefault);

	boolean getControlValue(String strName, boolean bDefault);

	/** A check box's state; null when there is no such control. */
	Boolean getControlValueBoolean(String strName);

	/** Does nothing when there is no such control. */
	void setControlValue(String strName, String strValue);
}
