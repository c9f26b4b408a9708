/*
 * Presents PMT_PAYCHECK rows as a read-only table. init registers plain field columns by name,
 * then four computed columns, and adds a URI column only when DBLogin.isWEB is true. The computed
 * columns are inner classes that read the row through getRowDBObject. The money columns open a
 * transaction from the model's context for each cell read. A failure is logged and the cell shows
 * null.
 */
package ingen.oasis.paychecks.awi;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

/**
* Table model object that contains Paychecks.
*/
public class PaycheckListPanel_TableModel extends ROTableModel
	{
	public PaycheckListPanel_TableModel(UserContext context,DBObject[] data)
		{
		super(context,data);
		init();
		}

	/**
	* Special column that displays "Posted" if the paycheck has been posted,
	* and "New" otherwise.
	*/
	public class DBOStatusColumn extends DBOColumn
		{
		public DBOStatusColumn()
			{
			super("Status",TextEditor.class,"");
			}
			
		@Override
		public Object getValueAt(int nRow)
			{
			Object								oReturn = null;
			DBObject							dbo = getRowDBObject(nRow);
			// A row whose Posted value is not a String, including a missing value, gets a null
			// cell. Only exactly "Y" shows Posted; any other string, such as "N" or "", shows New.
			if (dbo != null)
				{
				Object							o = dbo.get("Posted");
				if (o instanceof String)
					{
					String strPosted = (String)o;
					try
						{
						if (strPosted != null)
							oReturn = strPosted.equals("Y") ? "Posted" : "New";
						}
					catch (Exception ex) { Debug.log(ex); }
					}
				}
			return oReturn;
			}
		}

	/**
	* Special column that displays credits for a payday.
	*/
	public class DBOPaydayCredits extends DBOColumn
		{
		public DBOPaydayCredits()
			{
			super("Credits",CurrencyEditor.class,"");
			}
			
		@Override
		public Object getValueAt(int nRow)
			{
			Object								oReturn = null;
			DBObject							dbo = getRowDBObject(nRow);
			if (dbo instanceof PMT_PAYCHECK)
				{
				PMT_PAYCHECK							payday = (PMT_PAYCHECK)dbo;
				// The transaction is closed as soon as the total is read, so every read of a
				// Credits cell opens and closes one transaction for its row.
				try (UserContext				context = getContext().startTransaction())
					{
					oReturn = payday.getTotalCredits(context);
					}
				catch (Exception ex) { norian.util.Debug.getInstance().log(ex); }
				}
			return oReturn;
			}
		}

	/**
	* Special column that displays take home for a payday.
	*/
	public class DBOPaydayTake extends DBOColumn
		{
		public DBOPaydayTake()
			{
			super("Take",CurrencyEditor.class,"");
			}
			
		@Override
		public Object getValueAt(int nRow)
			{
			Object								oReturn = null;
			DBObject							dbo = getRowDBObject(nRow);
			// Take uses the same per-cell transaction as Credits, and a row that is not a
			// PMT_PAYCHECK gets a null cell.
			if (dbo instanceof PMT_PAYCHECK)
				{
				PMT_PAYCHECK							payday = (PMT_PAYCHECK)dbo;
				try (UserContext				context = getContext().startTransaction())
					{
					oReturn = payday.getTotalTake(context);
					}
				catch (Exception ex) { norian.util.Debug.getInstance().log(ex); }
				}
			return oReturn;
			}
		}

	/**
	* Special column that displays deductions for a payday.
	*/
	public class DBOPaydayDeductions extends DBOColumn
		{
		public DBOPaydayDeductions()
			{
			super("Deductions",CurrencyEditor.class,"");
			}
			
		@Override
		public Object getValueAt(int nRow)
			{
			Object								oReturn = null;
			DBObject							dbo = getRowDBObject(nRow);
			// Deductions follows the same pattern: one transaction per cell read, and null for
			// rows that are not paychecks or when the total fails.
			if (dbo instanceof PMT_PAYCHECK)
				{
				PMT_PAYCHECK							payday = (PMT_PAYCHECK)dbo;
				try (UserContext				context = getContext().startTransaction())
					{
					oReturn = payday.getTotalDeductions(context);
					}
				catch (Exception ex) { norian.util.Debug.getInstance().log(ex); }
				}
			return oReturn;
			}
		}

	/**
	* Special column that displays the URI of a paycheck.
	*/
	public class Uri extends DBOColumn
		{
		public Uri()
			{
			super("uri",TextEditor.class,"");
			}

		@Override
		public Object getValueAt(int nRow)
			{
			Object							o = null;
			DBObject						dbo = getRowDBObject(nRow);
			// Only paycheck rows get a URI string. Other rows, and any exception, give null.
			if (dbo instanceof PMT_PAYCHECK)
				{
				try (UserContext				context = getContext().startTransaction())
					{
					PMT_PAYCHECK						check = (PMT_PAYCHECK)dbo;
					o = new URICreator(check).getURI();
					}
				catch (Exception ex) { Debug.log(ex); }
				}
			return o;
			}
		}

	void init()
		{
		// setup our columns
		addTextField("RunDate");
		addTextField("Posted");
		addTextField("EffectiveDate");
		addTextField("CommissionsTimeframe");
		addTextField("ResellTimeframe");
		addTextField("AdjustmentsTimeframe");
		addTextField("CreateTerritoryID");
		addTextField("PostedDate");
		addTextField("CheckType");
		addTextField("Notes");
		addNumberField("PaycheckID");
		addTextField("DBID");
		addUserField("CreateUserID");
		addDateField("CreateDate");
		addUserField("UpdateUserID");
		addDateField("UpdateDate");
		// The computed columns follow the stored fields. Each is an inner class created from this
		// instance, so it reads this model's rows and context.
		addColumn(new DBOStatusColumn());
		addColumn(new DBOPaydayCredits());
		addColumn(new DBOPaydayTake());
		addColumn(new DBOPaydayDeductions());
		// The uri column exists only under a web login, so the set of columns differs between web
		// and other logins.
		if (DBLogin.isWEB())
			addColumn(new Uri());
		}
	}
