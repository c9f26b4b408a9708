/*
 * Plain stand-in for the host's AWI list page: a Panel that, once open, runs its opening action
 * (a null event, for a URI such as "PaymentsIndex:Find=Today").
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import javax.swing.JComponent;

public class ListPanel extends Panel
{
	public ListPanel(String strLayout)
	{
		super(strLayout);
	}

	/** The layout's "SaveAndClose" button. */
	public boolean isSaveAndCloseButton(ActionEvent e)
	{
		return e != null && "SaveAndClose".equals(e.getActionCommand());
	}

	@Override
	public JComponent open(UserContext context, String strURI, IControlRegistry crBasePage) throws Exception
	{
		JComponent cmp = super.open(context, strURI, crBasePage);
		actionPerformed(null);
		return cmp;
	}
}
