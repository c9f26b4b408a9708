/*
 * Fills the paycheck list table from one of three triggers. A null event reads a "Find=" action
 * from the control data URI, the Ok command runs the criteria search in PaycheckFindPanel, and any
 * other command is run by PaycheckListPanelFind as a named search. Every path uses a cloned
 * connection that is closed when actionPerformed ends. The task bar is hidden only when rows were
 * found.
 */
package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class PaycheckListPanel extends ListPanel
	{
	public PaycheckListPanel()
		{
		super("PaycheckListPanel_AWI.xml");
		}

	public void actionPerformed(ActionEvent e)
		{
		try (UserContext							newContext = getControlRegistry().getUserContext().cloneNewConnection())
			{
			ITable									tbl = (ITable)getControlRegistry().getControl("table");
			if (e == null)
				{
				String[]							strs = NString.tokenize(getControlRegistry().getControlData().getURI(),":");
				// A URI such as "name:Find=Today" splits into two tokens and yields the action
				// "Today"; a URI of any other shape is ignored.
				if (strs.length == 2 && strs[1].startsWith("Find="))
					{
					String strAction = NString.replace(strs[1],"Find=","");
					PaycheckListPanelFind			plpf = new PaycheckListPanelFind();
					plpf.refresh(newContext, getControlRegistry(), strAction);
					if (plpf.didFind())
						{
						tbl.setModel(plpf.getTableModel());
						if (plpf.hasData())
							getControlRegistry().getFrame().showTaskBar(false);
						}
					getControlRegistry().getControlData().setURI("PaychecksIndex"); // so we don't do it again
					}
				}
			else if (e.getActionCommand().equals("Ok"))
				{
				PaycheckFind				pof = new PaycheckFind(newContext.getDBContext());
				PMT_PAYCHECK[]							pays = pof.doSearch(
											getControlRegistry().getControl("PaycheckFindPanel"),newContext);
				PaycheckListPanel_TableModel	model = new PaycheckListPanel_TableModel(newContext,pays);
				tbl.setModel(model);
				// Rows can be null or empty here, and in either case the task bar stays visible.
				if (pays != null && pays.length > 0)
					e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
				}
			else
				{
				PaycheckListPanelFind			plpf = new PaycheckListPanelFind();
				plpf.refresh(newContext, getControlRegistry(), e.getActionCommand());
				// Clearing the URI stops a later null event from rerunning an earlier Find=
				// action.
				getControlRegistry().getControlData().setURI("");
				if (plpf.didFind())
					{
					tbl.setModel(plpf.getTableModel());
					if (plpf.hasData())
						e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
					}
				}
			}
		catch (Exception ex) { Debug.getInstance().log(ex); }
		}
	}
