/*
 * Working replacement for the host's territory row (table CHSC_TERRITORY): the header and
 * footer printed on the territory's documents.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_TERRITORY extends DBObject
{
	static final String[] COLUMNS = { "TERRITORYID", "OUTPUTHEADER", "OUTPUTFOOTER" };

	protected String getTableName()
	{
		return "CHSC_TERRITORY";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 1;
	}

	/**
	 * The territory with the ID; an unknown one gives an empty territory.
	 */
	public static CHSC_TERRITORY getTerritory(UserContext context, String strTerritoryID) throws SQLException
	{
		List<CHSC_TERRITORY> list = loadRows(context.getAnyConnection(), CHSC_TERRITORY::new,
				"SELECT " + selectList(COLUMNS) + " FROM CHSC_TERRITORY WHERE TerritoryID = ?", strTerritoryID);
		return list.isEmpty() ? new CHSC_TERRITORY() : list.get(0);
	}

	public String getOutputHeader()
	{
		return getString("OUTPUTHEADER");
	}

	public String getOutputFooter()
	{
		return getString("OUTPUTFOOTER");
	}
}
