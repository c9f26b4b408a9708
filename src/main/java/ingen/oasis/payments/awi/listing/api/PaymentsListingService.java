/*
 * Runs a payments search and returns the matching rows as sorted table JSON, plus a readable
 * summary of the search. The request is parsed into a PaymentsListingSearchModel and saved as the
 * user's previous search. It is then handed to a search implementation chosen by the model's
 * filter key. The returned payments feed both the summary text and a PaymentListPanel_TableModel.
 * That model's rows are turned into JSON for the requested data fields and sorted.
 */
package ingen.oasis.payments.awi.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.payments.PaymentListPanel_TableModel;
import ingen.oasis.payments.awi.listing.IPaymentsListingSearch;
import ingen.oasis.payments.awi.listing.ListingPreviousSearch;
import ingen.oasis.payments.awi.listing.PaymentsListingSearchFactory;
import ingen.oasis.payments.awi.listing.PaymentsListingSearchModel;

import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaymentsListingService extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception
    {

        String strSearch = "";
        req = getRequest(req);

        PaymentsListingSearchModel model = new PaymentsListingSearchModel(new JObject(req.getJSON()));

        // The search is saved before it runs, so it is remembered even when it finds nothing or
        // throws afterwards.
        new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());

        // The filter key decides which IPaymentsListingSearch implementation fetches the payments.
        IPaymentsListingSearch paymentsSearch = PaymentsListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
        DBObject[] payments = paymentsSearch.getPayments(context.getUserContext(), model);
        strSearch = getSearchString(payments,model);

        PaymentListPanel_TableModel tableModel = new PaymentListPanel_TableModel(context.getUserContext(), payments);
        tableModel.setUseThreads(false);

        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));

        // Sorts using the same field list that selected the data on the previous line.
        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

        res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);
        return res;
    }

    /**
     * Builds the summary shown with the results. With no payments it reports that none were found.
     * Otherwise it names the filter: "Advanced Search" for advanceSearch, else the filter key
     * without its "filterField-" prefix, else the check number and manufacturer ID joined by " &
     * ". "My Transactions Only" is appended unless the filter is Advanced Search. Example: filter
     * key "filterField-Pending" with myTransactionsOnly set gives "Search: Pending & My
     * Transactions Only".
     */
    public String getSearchString(DBObject[] payments, PaymentsListingSearchModel model)
    {
        String strSearch = "";

        if (payments != null && payments.length > 0) {
            String strFilter = getFilterString(model.getFilterKey());

            if (!NString.isBlank(strFilter)) {
                strSearch = "Search: " + strFilter;
            } else if (!NString.isBlank(model.getFilterKey())) {
                // replaceAll treats the text as a regular expression; it has no special
                // characters, so every occurrence of the prefix is removed.
                String strModel = model.getFilterKey().replaceAll("filterField-", "");
                strSearch = "Search: " + strModel;
            } else {

                if (!NString.isBlank(model.getCheckNumber())) {
                    if (NString.isBlank(strSearch)) {
                        strSearch = "Search: " + model.getCheckNumber();
                    } else {
                        strSearch += " & " + model.getCheckNumber();
                    }
                }

                if (!NString.isBlank(model.getManufacturerID())) {
                    if (NString.isBlank(strSearch)) {
                        strSearch = "Search: " + model.getManufacturerID();
                    } else {
                        strSearch += " & " + model.getManufacturerID();
                    }
                }

            }

            // The my-transactions note is left off an Advanced Search summary even when the flag
            // is set.
            if (model.myTransactionsOnly() && !NString.equals(strFilter, "Advanced Search")) {
                String strActive = "My Transactions Only";
                if (NString.isBlank(strSearch)) {
                    strSearch = "Search: " + strActive;
                } else {
                    strSearch += " & " + strActive;
                }
            }

        } else {
            strSearch = "Search: No Transactions found";
        }
        return strSearch;
    }

    /**
     * Maps a filter key to a display label. Only "advanceSearch" has one; any other key gives an
     * empty string, which getSearchString treats as having no label.
     */
    public String getFilterString(String strFilter)
    {
        switch (strFilter) {
        case "advanceSearch":
            return "Advanced Search";
        default:
            return "";
        }
    }

}
