/*
 * Working replacement for the host's customer (distributor) look-ups, on table CHSC_DISTRIBUTORS.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CHSC_DISTRIBUTORS_Factory
{
	static final CHSC_DISTRIBUTORS_Factory instance = new CHSC_DISTRIBUTORS_Factory();

	public static CHSC_DISTRIBUTORS_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The customer's name, or the ID itself when it is unknown.
	 */
	public String getDistributorName(UserContext context, String strDistributorID) throws SQLException
	{
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT DistributorName FROM CHSC_DISTRIBUTORS WHERE DistributorID = ?"))
		{
			ps.setString(1, strDistributorID);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getString(1) : strDistributorID;
			}
		}
	}

	/**
	 * The customer with the ID, or null.
	 */
	public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strDistributorID) throws SQLException
	{
		List<CHSC_DISTRIBUTORS> list = DBObject.loadRows(context.getAnyConnection(), CHSC_DISTRIBUTORS::new,
				"SELECT " + DBObject.selectList(CHSC_DISTRIBUTORS.COLUMNS) + " FROM CHSC_DISTRIBUTORS WHERE DistributorID = ?", strDistributorID);
		return list.isEmpty() ? null : list.get(0);
	}
}
