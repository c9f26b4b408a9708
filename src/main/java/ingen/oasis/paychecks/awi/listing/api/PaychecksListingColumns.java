/*
 * Describes every column of the paychecks table model as JSON for the client. A table model is
 * built with no rows only to read its column layout. For each column, the name, an unsorted order
 * and a data type converted from the column's Java class go into a TableColumnJson, which is
 * appended to the "columns" array in the response.
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.paychecks.awi.PaycheckListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaychecksListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		JArray jsonArr = new JArray();
		// Null is passed for the rows because only column metadata is read here.
		PaycheckListPanel_TableModel tableModel = new PaycheckListPanel_TableModel(context.getUserContext(), null);
		for(int idx = 0; idx < tableModel.getColumnCount(); idx++){
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			// Every column is reported unsorted.
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			// Maps the column's Java class to the ColumnDefinition type used in the JSON column
			// description.
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);
			jsonArr.add(columnJson.getJson());
		}
		
		res.set("columns", jsonArr);
		return res;
	}

}
