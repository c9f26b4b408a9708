/*
 * Shows listed payments, batches and paychecks as read-only table rows. The constructor passes the
 * rows to ROTableModel, and init then adds a fixed list of columns. Most columns read one named
 * field from each row's DBObject, whatever kind of row it is. The Type, Status and uri columns
 * instead compute their text from the row in the inner DBOColumn subclasses. The uri column is
 * added last and only under DBLogin.isWEB(), so every column before it has the same place for
 * every login.
 */
package ingen.oasis.payments;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

/**
* Table model object that contains listed payments. The rows may mix payments, batches and
* paychecks, as the day searches return them; a field a row does not have shows empty.
*/
public class PaymentListPanel_TableModel extends ROTableModel
	{
	public PaymentListPanel_TableModel(UserContext context,DBObject[] data)
		{
		// Rows are handed to ROTableModel before init adds the columns.
		super(context,data);
		init();
		}

	/**
	* Special column that displays the kind of row: "Commission", "Customer" or "Vendor" payment
	* by its BuySell, "Batch" or "Paycheck".
	*/
	public class DBOTypeColumn extends DBOColumn
		{
		public DBOTypeColumn()
			{
			super("Type",TextEditor.class,"");
			}

		@Override
		public Object getValueAt(int nRow)
			{
			DBObject							dbo = getRowDBObject(nRow);
			if (dbo instanceof CHSC_PAYMENT)
				{
				Object							o = dbo.get("BuySell");
				// BuySell "Y" gives Customer and "V" gives Vendor; any other value, null included,
				// falls through to Commission.
				if ("Y".equals(o)) return "Customer";
				if ("V".equals(o)) return "Vendor";
				return "Commission";
				}
			if (dbo instanceof CHSC_BATCH) return "Batch";
			if (dbo instanceof PMT_PAYCHECK) return "Paycheck";
			// A null row or a row of any other kind leaves the cell empty.
			return null;
			}
		}

	/**
	* Special column that displays "Posted" if the row has been posted, and "New" otherwise.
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
			DBObject							dbo = getRowDBObject(nRow);
			if (dbo == null) return null;
			// Only an exact "Y" counts as posted; null, "N" or any other flag shows New.
			return "Y".equals(dbo.get("Posted")) ? "Posted" : "New";
			}
		}

	/**
	* Special column that displays the URI of a payment, batch or paycheck.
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
			if (dbo != null)
				{
				// Any exception is logged and leaves the cell empty.
				try
					{
					o = new URICreator(dbo).getURI();
					}
				catch (Exception ex) { Debug.log(ex); }
				}
			return o;
			}
		}

	void init()
		{
		// setup our columns
		addColumn(new DBOTypeColumn());
		// Columns appear in the order added: Type first, then the stored fields, Status after
		// UpdateDate, and uri last when present.
		addTextField("ManufacturerID");
		addTextField("CheckNumber");
		addDateField("CreateDate");
		addTextField("CheckAmount");
		addDateField("CheckDate");
		addDateField("DateReceived");
		addTextField("DistributorID");
		addTextField("PaymentType");
		addTextField("BatchCode");
		// The raw Posted flag is shown here, and the Status column shows the same flag again as a
		// word.
		addTextField("Posted");
		addDateField("PostedDate");
		addTextField("Notes");
		addNumberField("PaymentID");
		addNumberField("BatchID");
		addNumberField("PaycheckID");
		addTextField("DBID");
		addUserField("CreateUserID");
		addUserField("UpdateUserID");
		addDateField("UpdateDate");
		addColumn(new DBOStatusColumn());
		// The uri column exists only for web logins.
		if (DBLogin.isWEB())
			addColumn(new Uri());
		}
	}
