package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

/**
* Used to do Paycheck searches from the server.
*/
public class PaycheckFind
	{
	/**
	 * Database context used only by hasSearch; the other methods build their query from the
	 * UserContext passed in.
	 */
	ICDContext								context;

	public PaycheckFind(ICDContext context)
		{
		this.context = context;
		}

	/**
	* Checks to see if the object holds a search 
	* criteria for Paycheck data.
	*/
	public boolean hasSearch(IControl ctrl) throws Exception
		{
		// A throwaway query over PMT_PAYCHECK aliased "p". All that matters is whether the control
		// yields any WHERE terms.
		FindQuery							q = new FindQuery(context,ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		q.buildWhere(ctrl);
		return q.hasWhere();
		}
		
	/**
	* Returns the number of paychecks that can be brought back 
	* with this search
	*/
	public int getCount(IControl ctrl,UserContext context) throws Exception
		{
		FindQuery							q = new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		q.buildWhere(ctrl);
		// The count reflects only the SQL WHERE. It can be higher than what doSearch returns once
		// keeper criteria filter rows in memory.
		return SQL.getInt(context.getAnyConnection(),q.getCountQuery());
		}

	/**
	* Perform the search on the server and return the 
	* results as an array of PMT_PAYCHECK objects.
	*/
	public PMT_PAYCHECK[] doSearch(IControl ctrl,UserContext context) throws Exception
		{
		FindQuery							q = new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		q.setSelectList(PMT_PAYCHECK.getSelectListS());
		// A false result from buildWhere means there are no criteria, and the search refuses
		// rather than loading every paycheck.
		if (!q.buildWhere(ctrl))
			throw new Exception("Missing Find object or other search criteria");
		
		PMT_PAYCHECK[]						invoices = PMT_PAYCHECK.loadObjects(context,q.getSelectQuery());
		
		// Keeper criteria are tested per loaded row in memory. The array is rebuilt from the rows
		// that pass, and it may end up empty.
		if (q.hasKeepers())
			{
			ArrayList<PMT_PAYCHECK>			alInvoices = new ArrayList<PMT_PAYCHECK>();
			for (PMT_PAYCHECK i : invoices)
				{
				if (q.isKeeper(context,i))
					alInvoices.add(i);
				}
			PMT_PAYCHECK[]					invoices2 = new PMT_PAYCHECK[alInvoices.size()];
			for (int nIndex = 0; nIndex < invoices2.length; nIndex++)
				{
				invoices2[nIndex] = alInvoices.get(nIndex);
				}
			invoices = invoices2;
			}
		return invoices;
		}

	/**
	* Returns a visual representation of the search criteria.
	*/
	public String getVisual(IControl ctrl, UserContext context) throws Exception
		{
		FindQuery							q = new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		return q.getVisual(ctrl);
		}

	/**
	* Returns an xml string representing a series of findobj elements
	* that make up the criteria in the search.
	*/
	public String getPreferences(IControl ctrl,UserContext context) throws Exception
		{
		FindQuery							q = new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		return q.getPreferences(ctrl);
		}

	/**
	* Loads the data into the specified find panel.
	* An xml string representing a series of findobj elements
	* that make up the criteria in the search.
	*/
	public void setPreferences(IControl ctrl,UserContext context,String preferences) throws Exception
		{
		FindQuery							q = new FindQuery(context.getDBContext(),ctrl.getControlRegistry(),"PMT_PAYCHECK","p");
		q.setPreferences(ctrl,preferences);
		}

	}
