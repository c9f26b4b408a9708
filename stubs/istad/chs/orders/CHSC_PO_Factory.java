/*
 * Working replacement for the host's purchase order look-ups.
 */
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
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

	/**
	 * The orders matching every criterion given, newest first. A null ID or pattern is left out;
	 * bManufacturerLike and bCustomerLike compare that ID as a LIKE pattern instead of exactly;
	 * the PO number is a LIKE pattern (case ignored); nPOType is a POType (see CHSC_PO), -1 for
	 * any.
	 */
	public CHSC_PO[] getMatchingRows(UserContext context, String strManufacturerID, boolean bManufacturerLike, String strCustomerID,
			boolean bCustomerLike, String strPONumberLike, int nPOType) throws SQLException
	{
		StringBuilder sbWhere = new StringBuilder(" WHERE 1 = 1");
		List<Object> params = new ArrayList<>();
		if (strManufacturerID != null)
		{
			sbWhere.append(bManufacturerLike ? " AND ManufacturerID LIKE ?" : " AND ManufacturerID = ?");
			params.add(strManufacturerID);
		}
		if (strCustomerID != null)
		{
			sbWhere.append(bCustomerLike ? " AND DistributorID LIKE ?" : " AND DistributorID = ?");
			params.add(strCustomerID);
		}
		if (strPONumberLike != null)
		{
			sbWhere.append(" AND UPPER(PONumber) LIKE UPPER(?)");
			params.add(strPONumberLike);
		}
		if (nPOType != -1)
		{
			sbWhere.append(" AND COALESCE(POType, 0) = ?");
			params.add(nPOType);
		}
		List<CHSC_PO> list = DBObject.loadRows(context.getAnyConnection(), CHSC_PO::new, "SELECT " + DBObject.selectList(CHSC_PO.COLUMNS)
				+ " FROM CHSC_PO" + sbWhere + " ORDER BY CreateDate DESC NULLS LAST, PONumber", params.toArray());
		for (CHSC_PO po : list) po.context = context;
		return list.toArray(new CHSC_PO[0]);
	}
}
