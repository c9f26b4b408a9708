/*
 * Working replacement for the host's accounting period row (table CHSC_ACCOUNTINGPERIOD),
 * numbered from the sequence "CHSC_ACCOUNTINGPERIOD".
 */
package istad.chs.payments.accounting;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import norian.sql.query.Sequence;

public class CHSC_ACCOUNTINGPERIOD extends DBObject
{
	static final String[] COLUMNS = { "ACCOUNTINGPERIOD", "LABEL", "NOTES", "CREATEDATE", "CREATEUSERID" };

	public CHSC_ACCOUNTINGPERIOD()
	{
	}

	/**
	 * A new period, numbered after the last.
	 */
	public CHSC_ACCOUNTINGPERIOD(UserContext context) throws SQLException
	{
		setValue("ACCOUNTINGPERIOD", new Sequence(context.getAnyConnection(), "CHSC_ACCOUNTINGPERIOD", "CHSC_SQL_SEQUENCE").getNextValue(true));
		setValue("CREATEDATE", context.getDBTime());
		setValue("CREATEUSERID", context.getUserID());
	}

	protected String getTableName()
	{
		return "CHSC_ACCOUNTINGPERIOD";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	public static CHSC_ACCOUNTINGPERIOD[] getAllRows(Connection conn) throws SQLException
	{
		return loadRows(conn, CHSC_ACCOUNTINGPERIOD::new, "SELECT " + selectList(COLUMNS) + " FROM CHSC_ACCOUNTINGPERIOD ORDER BY AccountingPeriod")
				.toArray(new CHSC_ACCOUNTINGPERIOD[0]);
	}

	public int getAccountingPeriod()
	{
		return getInt("ACCOUNTINGPERIOD");
	}

	public String getLabel()
	{
		return getString("LABEL");
	}

	public void setLabel(String str)
	{
		setValue("LABEL", str);
	}

	public String getNotes()
	{
		return getString("NOTES");
	}

	public void setNotes(String str)
	{
		setValue("NOTES", str);
	}

	public Date getCreateDate()
	{
		return getDate("CREATEDATE");
	}

	public String getCreateUserID()
	{
		return getString("CREATEUSERID");
	}
}
