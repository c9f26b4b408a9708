/*
 * Working replacement for the host's manufacturer look-ups.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class CHSC_MANUFACTURERS_Factory
{
	static final CHSC_MANUFACTURERS_Factory instance = new CHSC_MANUFACTURERS_Factory();

	public static CHSC_MANUFACTURERS_Factory getInstance()
	{
		return instance;
	}

	/**
	 * The manufacturer whose display ID matches, ignoring case, or null.
	 */
	public CHSC_MANUFACTURERS getManufacturerByDisplayID(UserContext context, String strDisplayID) throws SQLException
	{
		List<CHSC_MANUFACTURERS> list = CHSC_MANUFACTURERS.find(context, "UPPER(DisplayID) = UPPER(?)", strDisplayID.trim());
		return list.isEmpty() ? null : list.get(0);
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) throws SQLException
	{
		List<CHSC_MANUFACTURERS> list = CHSC_MANUFACTURERS.find(context, "ManufacturerID = ?", strManufacturerID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The manufacturer's name, or the ID itself when it is unknown.
	 */
	public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(context, strManufacturerID);
		return mfg == null ? strManufacturerID : mfg.getManufacturerName();
	}

	/**
	 * The manufacturers whose parent is the one given, by ID; none for a null parent.
	 */
	public CHSC_MANUFACTURERS[] getChildManufacturers(UserContext context, String strParentID) throws SQLException
	{
		if (strParentID == null) return new CHSC_MANUFACTURERS[0];
		return CHSC_MANUFACTURERS.find(context, "ParentID = ? ORDER BY ManufacturerID", strParentID).toArray(new CHSC_MANUFACTURERS[0]);
	}
}
