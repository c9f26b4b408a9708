/*
 * Returns the payments-listing columns the user has chosen, as JSON under "columns". Saved
 * preferences from ListingColumnPreferences are returned in their stored order. With none saved, a
 * fixed default set is returned: Type, ManufacturerID, CheckNumber and CreateDate.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.payments.awi.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaymentsListingUserColumns extends BaseAxiosApi
{
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
    throws Exception
    {
        JArray jsonArr = new JArray();

        List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());

        // With no saved preferences, the default sorts Type ascending and CreateDate descending
        // and leaves the other two unsorted, all listed in that order.
        if (columnPrefrences.isEmpty()) {
            TableColumnJson type = new TableColumnJson();
            type.setColumnName("Type");
            type.setSortOrder(ColumnSortOrder.ASC);
            type.setDataType(ColumnDefinition.TEXT);

            jsonArr.add(type.getJson());

            TableColumnJson mfgID = new TableColumnJson();
            mfgID.setColumnName("ManufacturerID");
            mfgID.setSortOrder(ColumnSortOrder.NONE);
            mfgID.setDataType(ColumnDefinition.TEXT);

            jsonArr.add(mfgID.getJson());

            TableColumnJson checkNumber = new TableColumnJson();
            checkNumber.setColumnName("CheckNumber");
            checkNumber.setSortOrder(ColumnSortOrder.NONE);
            checkNumber.setDataType(ColumnDefinition.TEXT);

            jsonArr.add(checkNumber.getJson());

            // CreateDate is the only date-time column in the default set; the other three are
            // text.
            TableColumnJson createDate = new TableColumnJson();
            createDate.setColumnName("CreateDate");
            createDate.setSortOrder(ColumnSortOrder.DESC);
            createDate.setDataType(ColumnDefinition.DATE_TIME);

            jsonArr.add(createDate.getJson());

        } else {
            // Each saved column is written out through its own JSON form, keeping the saved order.
            for (TableColumnJson columnPreference: columnPrefrences) {
                jsonArr.add(columnPreference.getJson());
            }
        }

        res.set("columns", jsonArr);

        return res;
    }

}
