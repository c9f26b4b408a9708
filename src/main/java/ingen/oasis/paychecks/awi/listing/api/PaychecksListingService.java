/*
 * Runs a paychecks listing search and returns the rows plus a summary label. The request is parsed
 * into a search model, which is first recorded as the user's previous search. The model then goes
 * to a search implementation chosen by its filter key. The resulting records feed a table model
 * whose values are extracted for the requested data fields, sorted, and returned as "tableData"
 * along with "searchString".
 */
package ingen.oasis.paychecks.awi.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.paychecks.awi.PaycheckListPanel_TableModel;
import ingen.oasis.paychecks.awi.listing.IPaychecksListingSearch;
import ingen.oasis.paychecks.awi.listing.ListingPreviousSearch;
import ingen.oasis.paychecks.awi.listing.PaychecksListingSearchFactory;
import ingen.oasis.paychecks.awi.listing.PaychecksListingSearchModel;

import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaychecksListingService extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		String strSearch = "";
		req = getRequest(req);
		PaychecksListingSearchModel model = new PaychecksListingSearchModel(new JObject(req.getJSON()));
		// The search is recorded before it runs, so it is stored even if fetching the paychecks
		// then fails.
		new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());
		IPaychecksListingSearch paymentsSearch = PaychecksListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
		DBObject[] payments = paymentsSearch.getPaychecks(context.getUserContext(), model);
		strSearch = getSearchString(payments, model);
		PaycheckListPanel_TableModel tableModel = new PaycheckListPanel_TableModel(context.getUserContext(), payments);
		tableModel.setUseThreads(false);
		JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
		JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
		res.set("tableData", sortedTableData);
		res.set("searchString", strSearch);
		
		return res;
	}
	
	/**
	 * Builds the label shown with the results. With no records, the label is "Search: No
	 * Transactions found". Otherwise, a known filter key gives its display name, and any other
	 * non-blank key is shown with "filterField-" removed, e.g. "filterField-Dealer" gives "Search:
	 * Dealer". With no key, the check number and manufacturer ID are joined with " & ". "My
	 * Transactions Only" is then appended unless the filter is Advanced Search.
	 */
	public String getSearchString(DBObject[] payments, PaychecksListingSearchModel model){
		String strSearch = "";
		if(payments != null && payments.length > 0){
			String strFilter = getFilterString(model.getFilterKey());
			if(!NString.isBlank(strFilter)){
				strSearch = "Search: " + strFilter;
			}else if(!NString.isBlank(model.getFilterKey())){
				String strModel = model.getFilterKey().replaceAll("filterField-", "");
				strSearch = "Search: " + strModel;
			}else{
				if(!NString.isBlank(model.getCheckNumber())){
					if(NString.isBlank(strSearch)){
						strSearch = "Search: " + model.getCheckNumber();
					}else{
						strSearch = strSearch + " & " + model.getCheckNumber();
					}
				}
				if(!NString.isBlank(model.getManufacturerID())){
					if(NString.isBlank(strSearch)){
						strSearch = "Search: " + model.getManufacturerID();
					}else{
						strSearch = strSearch + " & " + model.getManufacturerID();
					}
				}
			}
			if(model.myTransactionsOnly() && !NString.equals(strFilter, "Advanced Search")){
				String strActive = "My Transactions Only";
				if(NString.isBlank(strSearch)){
					strSearch = "Search: " + strActive;
				}else{
					strSearch = strSearch + " & " + strActive;
				}
			}	
		}else{
			strSearch = "Search: No Transactions found";
		}
		return strSearch;
	}
	
	/**
	 * Maps a filter key to a display name; only "advanceSearch" is known, and every other key
	 * gives an empty string.
	 */
	public String getFilterString(String strFilter){
		switch(strFilter){
		case "advanceSearch": return "Advanced Search";
		}
		return "";
	}

}
