/*
 * Reads the paycheck listing's search criteria from a JSON object supplied by the caller. Getters
 * read single keys, getDataFields turns the "dataFields" array into column descriptions, and the
 * two date getters flatten a startDate/endDate object into one string. The object is held, not
 * copied, so setFilterKey and any edit made through getSearchModel change what every later getter
 * returns.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.util.NString;

public class PaychecksListingSearchModel {

	private static final String CHECK_NUMBER_KEY = "checkNumber";
	private static final String MANUFACTURER_ID_KEY = "manufacturerID";
	private static final String DATA_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private static final String SEARCH_MODEL_KEY = "searchModel";
	private static final String MY_TRANSACTIONS_ONLY_KEY = "myTransactionsOnly";
	private static final String DAYS_KEY = "days";

	private static final String MANUFACTURER_NAMES_KEY = "Manufacturer";
	private static final String CUSTOMER_NAMES_KEY = "Customer";

	/**
	 * AdvancedPaychecksSearch also uses these two names as the control names it fills with
	 * getInvoiceDate and getRunDate.
	 */
	private static final String INVOICE_DATE_KEY = "InvoiceDate";
	private static final String RUN_DATE_KEY = "RunDate";

	private JObject json;
	
	public PaychecksListingSearchModel(JObject json) {
		this.json = json;
	}

	public String getCheckNumber() {
		return json.getStringForKey(CHECK_NUMBER_KEY);
	}

	public String getManufacturerID() {
		return json.getStringForKey(MANUFACTURER_ID_KEY);
	}

	public int getLimit() {
		return json.getIntegerForKey(LIMIT_KEY);
	}

	public String getFilterKey() {
		return json.getStringForKey(FILTER_KEY);
	}
	
	public void setFilterKey(String strFilterKey) {
		json.set(FILTER_KEY, strFilterKey);
	}

	public String getManufacturers() {
		return json.getStringForKey(MANUFACTURER_NAMES_KEY);
	}

	public String getCustomers() {
		return json.getStringForKey(CUSTOMER_NAMES_KEY);
	}

	public boolean myTransactionsOnly() {
		return json.getBooleanForKey(MY_TRANSACTIONS_ONLY_KEY);
	}
	
	public List<TableColumnJson> getDataFields(){
		List<TableColumnJson> dataFields = new ArrayList<>();
		// Each array element becomes one TableColumnJson, kept in array order.
		for(int idx = 0; idx<json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++) {
			dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
		}
		return dataFields;
	}

	
	/**
	 * Returns a copy built by reparsing the JSON text, so changes to it do not reach this model.
	 * getSearchModel below returns the held object itself.
	 */
	public JObject json() throws Exception{
		return new JObject(json.getJSON()); 
	}
	
	public JObject getSearchModel() {
		return json;
	}
	
	public Integer getDays() {
		return json.getIntegerForKey(DAYS_KEY);
	}
	
	/**
	 * Returns "start:end", with a blank part written as empty text. A startDate of "S" and no
	 * endDate give "S:", and two blanks give ":". The colon is always present.
	 */
	public String getInvoiceDate() {
		JObject dateJson = json.getObjectForKey(INVOICE_DATE_KEY);
		StringBuilder createDate = new StringBuilder();
		String startDate = (NString.isBlank(dateJson.getStringForKey("startDate")))?"": dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = (NString.isBlank(dateJson.getStringForKey("endDate")))?"": dateJson.getStringForKey("endDate");
		createDate.append(endDate);
		return createDate.toString();
	}

	/**
	 * Uses the same format as getInvoiceDate, read from the "RunDate" object.
	 */
	public String getRunDate() {
		JObject dateJson = json.getObjectForKey(RUN_DATE_KEY);
		StringBuilder createDate = new StringBuilder();
		String startDate = (NString.isBlank(dateJson.getStringForKey("startDate")))?"": dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = (NString.isBlank(dateJson.getStringForKey("endDate")))?"": dateJson.getStringForKey("endDate");
		createDate.append(endDate);
		return createDate.toString();
	}	
	
}
