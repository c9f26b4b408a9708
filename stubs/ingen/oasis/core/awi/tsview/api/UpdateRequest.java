/*
 * Plain stand-in for the host's spreadsheet-view update: edited cells by "<rowId>_<column>".
 */
package ingen.oasis.core.awi.tsview.api;

import java.util.Map;

public class UpdateRequest
{
	final Map<String, String> mapCells;

	public UpdateRequest(Map<String, String> mapCells)
	{
		this.mapCells = mapCells;
	}

	public boolean hasUpdateForRow(String strRowID)
	{
		for (String strKey : mapCells.keySet())
			if (strKey.startsWith(strRowID + "_"))
				return true;
		return false;
	}

	/** The new text of the cell, or null when it was not edited. */
	public String getUpdatedCellValue(String strCell)
	{
		return mapCells.get(strCell);
	}
}
