/*
 * Working replacement for the host's representative look-ups.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_REPRESENTATIVES_Factory
{
	static final CHSC_REPRESENTATIVES_Factory instance = new CHSC_REPRESENTATIVES_Factory();

	public static CHSC_REPRESENTATIVES_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The representative with the ID, or null.
	 */
	public CHSC_REPRESENTATIVES getRepresentative(UserContext context, String strRepresentativeID) throws SQLException
	{
		List<CHSC_REPRESENTATIVES> list = DBObject.loadRows(context.getAnyConnection(), CHSC_REPRESENTATIVES::new,
				"SELECT " + DBObject.selectList(CHSC_REPRESENTATIVES.COLUMNS) + " FROM CHSC_REPRESENTATIVES WHERE RepresentativeID = ?", strRepresentativeID);
		return list.isEmpty() ? null : list.get(0);
	}
}
