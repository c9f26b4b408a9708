/*
 * Describes every column of the payments table model as JSON so a client can learn which columns
 * exist. For each column index it takes the column name and maps the column's Java class to a
 * column definition. No sort order is set. The result goes under "columns" in the table model's
 * own order.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.payments.PaymentListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaymentsListingColumns extends BaseAxiosApi
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
    throws Exception
    {
        JArray jsonArr = new JArray();

        // Null is passed where the service passes the payments array, because only the column
        // layout is read here, not any rows.
        PaymentListPanel_TableModel tableModel = new PaymentListPanel_TableModel(context.getUserContext(), null);

        for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
            ROTableModel.Column column = tableModel.getColumnMap(idx);
            TableColumnJson columnJson = new TableColumnJson();
            columnJson.setColumnName(column.getColumnName());
            columnJson.setSortOrder(ColumnSortOrder.NONE);

            // OldColumnDefToNew turns the column's Java class into the ColumnDefinition type that
            // the JSON column carries as its data type.
            ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
            columnJson.setDataType(columnDeinition);

           jsonArr.add(columnJson.getJson());
        }
        res.set("columns", jsonArr);

        return res;
    }


}
