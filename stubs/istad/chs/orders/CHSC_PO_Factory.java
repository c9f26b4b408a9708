/*
 * Working replacement for the host's purchase order look-ups.
 */
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_PO_Factory
{
	static final CHSC_PO_Factory instance = new CHSC_PO_Factory();

	public static CHSC_PO_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The order with the key, or null.
	 */
	public CHSC_PO getPO(UserContext context, String strDBID, int nPOID) throws SQLException
	{
		List<CHSC_PO> list = DBObject.loadRows(context.getAnyConnection(), CHSC_PO::new,
				"SELECT " + DBObject.selectList(CHSC_PO.COLUMNS) + " FROM CHSC_PO WHERE DBID = ? AND POID = ?", strDBID, nPOID);
		if (list.isEmpty()) return null;
		list.get(0).context = context;
		return list.get(0);
	}
}
