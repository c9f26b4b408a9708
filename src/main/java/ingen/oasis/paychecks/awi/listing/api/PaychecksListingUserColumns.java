/*
 * Returns the column layout for the paychecks listing. The user's saved column preferences are
 * used when any exist; otherwise a fixed default set of eight columns is built. Either way, the
 * columns are sent in list order as JSON under "columns".
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.paychecks.awi.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PaychecksListingUserColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		JArray jsonArr = new JArray();
		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
		// An empty preference list means nothing was saved, so the defaults below are sent; they
		// are not stored as preferences.
		if(columnPrefrences.isEmpty()){
			TableColumnJson runDate = new TableColumnJson();
			runDate.setColumnName("RunDate");
			// RunDate is the only default column that starts sorted ascending.
			runDate.setSortOrder(ColumnSortOrder.ASC);
			runDate.setDataType(ColumnDefinition.DATE_TIME);
			jsonArr.add(runDate.getJson());
			TableColumnJson posted = new TableColumnJson();
			posted.setColumnName("Posted");
			posted.setSortOrder(ColumnSortOrder.NONE);
			posted.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(posted.getJson());
			TableColumnJson effectiveDate = new TableColumnJson();
			effectiveDate.setColumnName("EffectiveDate");
			effectiveDate.setSortOrder(ColumnSortOrder.NONE);
			effectiveDate.setDataType(ColumnDefinition.DATE_TIME);
			jsonArr.add(effectiveDate.getJson());
			TableColumnJson commissionTimeframe = new TableColumnJson();
			commissionTimeframe.setColumnName("CommissionsTimeframe");
			// The three timeframe columns and the two currency columns start sorted descending,
			// while Posted and EffectiveDate start unsorted.
			commissionTimeframe.setSortOrder(ColumnSortOrder.DESC);
			commissionTimeframe.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(commissionTimeframe.getJson());
			TableColumnJson resellTimeframe = new TableColumnJson();
			resellTimeframe.setColumnName("ResellTimeframe");
			resellTimeframe.setSortOrder(ColumnSortOrder.DESC);
			resellTimeframe.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(resellTimeframe.getJson());
			TableColumnJson adjustmentsTimeframe = new TableColumnJson();
			adjustmentsTimeframe.setColumnName("AdjustmentsTimeframe");
			adjustmentsTimeframe.setSortOrder(ColumnSortOrder.DESC);
			adjustmentsTimeframe.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(adjustmentsTimeframe.getJson());
			TableColumnJson credits = new TableColumnJson();
			credits.setColumnName("Credits");
			credits.setSortOrder(ColumnSortOrder.DESC);
			credits.setDataType(ColumnDefinition.CURRENCY);
			jsonArr.add(credits.getJson());
			TableColumnJson take = new TableColumnJson();
			take.setColumnName("Take");
			take.setSortOrder(ColumnSortOrder.DESC);
			take.setDataType(ColumnDefinition.CURRENCY);
			jsonArr.add(take.getJson());
		}else{
			// Saved columns are sent as stored, keeping their order, sort order and data type.
			for(TableColumnJson columnPreference: columnPrefrences){
				jsonArr.add(columnPreference.getJson());
			}
		}
		
		res.set("columns", jsonArr);
		return res;
	}

}
