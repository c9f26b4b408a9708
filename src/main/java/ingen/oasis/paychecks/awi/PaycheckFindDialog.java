/*
 * Runs a paycheck search when the dialog receives its Ok command and shows the results in the
 * page's table. PaycheckFind.doSearch turns the criteria in the "find" control into PMT_PAYCHECK
 * rows, and PaycheckListPanel_TableModel wraps them for display.
 */
package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class PaycheckFindDialog extends Dialog
	{
	public PaycheckFindDialog()
		{
		super("PaycheckFindDialog_AWI.xml");
		}
		
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			if (e != null)
				{
				// A null event or any other command does nothing, and any exception, such as the
				// missing-criteria error from doSearch, is only logged.
				if (NString.equals(e.getActionCommand(),"Ok"))
					{
					UserContext					context = getControlRegistry().getUserContext();
					IControl					ctrlFind = getControlRegistry().getControl("find");
					// The table is looked up in the base page's registry, reached through the find
					// control, not in the dialog's own registry.
					ITable						tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
					PaycheckFind					find = new PaycheckFind(context.getDBContext());
					tbl.setModel(new PaycheckListPanel_TableModel(context,find.doSearch(ctrlFind,context)));
					}
				}
			}
		catch (Exception ex) { Debug.getInstance().log(ex); }
		}
	}
