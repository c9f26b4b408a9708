/*
 * Working replacement for the generated row base of table PMT_PAYCHECK: its columns, key and
 * typed accessors over istad.sql.DBObject.
 */
package istad.chs.data;

import istad.sql.DBObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Maps table PMT_PAYCHECK onto a DBObject: COLUMNS fixes the column order and the select list,
 * getKeyCount reports two key columns, and each typed getter or setter reads or writes one column
 * by its upper-case name.
 */
public class _PMT_PAYCHECK extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYCHECKID", "CHECKTYPE", "RUNDATE", "POSTED", "POSTEDDATE", "EFFECTIVEDATE", "COMMISSIONSTIMEFRAME", "RESELLTIMEFRAME", "ADJUSTMENTSTIMEFRAME", "CREATETERRITORYID", "CHECKNUMBER", "MANUFACTURERID", "NOTES", "CREATEDATE", "CREATEUSERID", "UPDATEDATE", "UPDATEUSERID" };

	protected String getTableName()
	{
		return "PMT_PAYCHECK";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	public static String getSelectListS()
	{
		return selectList(COLUMNS);
	}

	@SuppressWarnings("resource")
	public static ResultSet getMatchingRowsR(Connection conn, String keyDBID, int keyPaycheckID) throws SQLException
	{
		StringBuilder sb = new StringBuilder("SELECT " + getSelectListS() + " FROM PMT_PAYCHECK WHERE 1 = 1");
		Object[] keys = { keyDBID, keyPaycheckID };
		// Only non-null keys add a condition, so a null keyDBID matches any DBID; the boxed
		// keyPaycheckID is never null and always filters. Parameters are bound in the same order.
		for (int n = 0; n < keys.length; n++) if (keys[n] != null) sb.append(" AND \"" + COLUMNS[n] + "\" = ?");
		java.sql.PreparedStatement ps = conn.prepareStatement(sb.toString());
		int nParam = 1;
		for (Object key : keys) if (key != null) ps.setObject(nParam++, key);
		return ps.executeQuery();
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public void setDBID(String value)
	{
		setValue("DBID", value);
	}

	public int getPaycheckID()
	{
		return getInt("PAYCHECKID");
	}

	public void setPaycheckID(int value)
	{
		setValue("PAYCHECKID", value);
	}

	public String getCheckType()
	{
		return getString("CHECKTYPE");
	}

	public void setCheckType(String value)
	{
		setValue("CHECKTYPE", value);
	}

	public Date getRunDate()
	{
		return getDate("RUNDATE");
	}

	public void setRunDate(Date value)
	{
		setValue("RUNDATE", value);
	}

	public String getPosted()
	{
		return getString("POSTED");
	}

	public void setPosted(String value)
	{
		setValue("POSTED", value);
	}

	public Date getPostedDate()
	{
		return getDate("POSTEDDATE");
	}

	public void setPostedDate(Date value)
	{
		setValue("POSTEDDATE", value);
	}

	public Date getEffectiveDate()
	{
		return getDate("EFFECTIVEDATE");
	}

	public void setEffectiveDate(Date value)
	{
		setValue("EFFECTIVEDATE", value);
	}

	public String getCommissionsTimeframe()
	{
		return getString("COMMISSIONSTIMEFRAME");
	}

	public void setCommissionsTimeframe(String value)
	{
		setValue("COMMISSIONSTIMEFRAME", value);
	}

	public String getResellTimeframe()
	{
		return getString("RESELLTIMEFRAME");
	}

	public void setResellTimeframe(String value)
	{
		setValue("RESELLTIMEFRAME", value);
	}

	public String getAdjustmentsTimeframe()
	{
		return getString("ADJUSTMENTSTIMEFRAME");
	}

	public void setAdjustmentsTimeframe(String value)
	{
		setValue("ADJUSTMENTSTIMEFRAME", value);
	}

	public String getCreateTerritoryID()
	{
		return getString("CREATETERRITORYID");
	}

	public void setCreateTerritoryID(String value)
	{
		setValue("CREATETERRITORYID", value);
	}

	public String getCheckNumber()
	{
		return getString("CHECKNUMBER");
	}

	public void setCheckNumber(String value)
	{
		setValue("CHECKNUMBER", value);
	}

	public String getManufacturerID()
	{
		return getString("MANUFACTURERID");
	}

	public void setManufacturerID(String value)
	{
		setValue("MANUFACTURERID", value);
	}

	public String getNotes()
	{
		return getString("NOTES");
	}

	public void setNotes(String value)
	{
		setValue("NOTES", value);
	}

	public Date getCreateDate()
	{
		return getDate("CREATEDATE");
	}

	public void setCreateDate(Date value)
	{
		setValue("CREATEDATE", value);
	}

	public String getCreateUserID()
	{
		return getString("CREATEUSERID");
	}

	public void setCreateUserID(String value)
	{
		setValue("CREATEUSERID", value);
	}

	public Date getUpdateDate()
	{
		return getDate("UPDATEDATE");
	}

	public void setUpdateDate(Date value)
	{
		setValue("UPDATEDATE", value);
	}

	public String getUpdateUserID()
	{
		return getString("UPDATEUSERID");
	}

	public void setUpdateUserID(String value)
	{
		setValue("UPDATEUSERID", value);
	}
}
