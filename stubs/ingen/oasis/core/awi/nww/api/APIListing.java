/*
 * Working replacement for the host's listing API base: the help text of a listing (its find
 * criteria and its columns), the find values of a request, and the rows of a table model as JSON.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.controls.Container;
import ingen.oasis.core.awi.nww.controls.Control;
import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JBigArray;
import norian.json.JObject;

public abstract class APIListing implements IProcessAPI
{
	/**
	 * "Find": the find panel's criteria (name, type, label); "Columns": the table's columns
	 * (name, dataType).
	 */
	public JObject getHelp(UserContext context, JObject jResponse, IControlNWW ctrlFind, TableModel model)
	{
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		ctrlFind.initControl(new ContentFactory(new ControlSuppression(context, null), null), cr, new OCSS_StyleSet());
		JArray jaFind = new JArray();
		if (ctrlFind instanceof Container)
		{
			for (Control c : ((Container)ctrlFind).getFindControls())
			{
				JObject jo = new JObject();
				jo.set("name", c.getName());
				jo.set("type", c.getKind());
				jo.set("label", c.getLabel());
				jaFind.add(jo);
			}
		}
		jResponse.set("Find", jaFind);
		JArray jaColumns = new JArray();
		for (int nColumn = 0; nColumn < model.getColumnCount(); nColumn++)
		{
			JObject jo = new JObject();
			jo.set("name", model.getColumnName(nColumn));
			jo.set("dataType", OldColumnDefToNew.getInstance().getNewColumnDef(model.getColumnClass(nColumn)).getName());
			jaColumns.add(jo);
		}
		jResponse.set("Columns", jaColumns);
		return jResponse;
	}

	/** Sets each key of the request (or of its "Find" object) on the control of that name. */
	protected void setFromJSON(IControlRegistry cr, JObject jRequest)
	{
		JObject jFind = jRequest.getForKey("Find") instanceof JObject ? (JObject)jRequest.getForKey("Find") : jRequest;
		for (String strKey : jFind.getKeys())
			cr.setControlValue(strKey, jFind.getStringForKey(strKey));
	}

	/**
	 * "Rows": one object per row, by column name (dates as "yyyy-MM-dd HH:mm:ss"); "Count": the
	 * rows given, fewer when the monitor asks to stop.
	 */
	public JObject getJSON(IMonitor mon, JObject jResponse, JObject jRequest, TableModel model)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JBigArray jaRows = new JBigArray();
		int nRows = model.getRowCount();
		int nRow = 0;
		int nLastPercent = -1;
		for (; nRow < nRows && !(mon != null && mon.isStopNowCalled()); nRow++)
		{
			JObject jo = new JObject();
			for (int nColumn = 0; nColumn < model.getColumnCount(); nColumn++)
			{
				Object o = model.getValueAt(nRow, nColumn);
				if (o instanceof Date)
					o = sdf.format((Date)o);
				else if (o != null && !(o instanceof String || o instanceof Number || o instanceof Boolean))
					o = o.toString();
				jo.set(model.getColumnName(nColumn), o);
			}
			jaRows.add(jo);
			int nPercent = (nRow + 1) * 100 / nRows;
			if (mon != null && nPercent != nLastPercent)
			{
				mon.setStatus(nPercent, "Row " + (nRow + 1) + " of " + nRows);
				nLastPercent = nPercent;
			}
		}
		jResponse.set("Rows", jaRows);
		jResponse.set("Count", nRow);
		return jResponse;
	}
}
