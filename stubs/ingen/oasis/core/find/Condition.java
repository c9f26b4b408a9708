/*
 * Plain stand-in for the host's find condition: a panel of controls that gives its value as
 * text, its SQL filter for a table alias, and a readable summary.
 */
package ingen.oasis.core.find;

import javax.swing.JPanel;

public abstract class Condition extends JPanel
{
	public abstract String getCaption();

	public abstract void setValue(String str);

	public abstract String getValue();

	public abstract String getQuery(String strAlias);

	public abstract String getVisual();
}
