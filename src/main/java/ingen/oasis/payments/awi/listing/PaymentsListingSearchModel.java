/*
 * Wraps the listing's JSON search request and reads named fields from it. Getters read the wrapped
 * object each time, and setFilterKey writes into it, so the change shows through the reference
 * getSearchModel returns. json() instead hands out an object rebuilt from the serialised text.
 * Date ranges are nested objects that are flattened to "start:end" text for the advanced search.
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.util.NString;

public class PaymentsListingSearchModel 
{
	private static final String CHECK_NUMBER_KEY = "checkNumber";
	private static final String MANUFACTURER_ID_KEY = "manufacturerID";
	private static final String DATA_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private static final String SEARCH_MODEL_KEY = "searchModel";
	private static final String MY_TRANSACTIONS_ONLY_KEY = "myTransactionsOnly";
	private static final String DAYS_KEY = "days";
	/**
	 * These capitalised keys match the control names set in the advanced search. The "InvoiceDate"
	 * and "PaymentReceived" values are read as nested objects with startDate and endDate.
	 */
	private static final String MANUFACTURER_NAMES_KEY = "Manufacturer";
	private static final String CUSTOMER_NAMES_KEY = "Customer";
	private static final String INVOICE_DATE_KEY = "InvoiceDate";
	private static final String PAYMENT_RECEIVED_KEY = "PaymentReceived";
	
	private JObject json;
	
	public PaymentsListingSearchModel(JObject json){
		this.json = json;
	}
	
	public String getCheckNumber(){
		return this.json.getStringForKey(CHECK_NUMBER_KEY);
	}
	
	public String getManufacturerID(){
		return this.json.getStringForKey(MANUFACTURER_ID_KEY);
	}
	
	public int getLimit(){
		return this.json.getIntegerForKey(LIMIT_KEY);
	}
	
	public String getFilterKey(){
		return this.json.getStringForKey(FILTER_KEY);
		
	}
	
	public void setFilterKey(String strFilterKey){
		this.json.set(FILTER_KEY, strFilterKey);
	}	
	
	public String getManufacturers(){
		return this.json.getStringForKey(MANUFACTURER_NAMES_KEY);
	}
	
	public String getCustomers(){
		return this.json.getStringForKey(CUSTOMER_NAMES_KEY);
	}	
	
	public boolean myTransactionsOnly(){
		return this.json.getBooleanForKey(MY_TRANSACTIONS_ONLY_KEY);
	}
	
	/**
	 * Each element of the "dataFields" array becomes one TableColumnJson, in array order.
	 */
	public List<TableColumnJson> getDataFields(){
		List<TableColumnJson> dataFields = new ArrayList<TableColumnJson>();
		for(int idx = 0; idx < this.json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++){
			dataFields.add(new TableColumnJson(this.json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
		}
		return dataFields;
	}
	
	/**
	 * The result is parsed again from the serialised JSON, so callers such as the advanced search
	 * get a separate object rather than the wrapped one.
	 */
	public JObject json() throws Exception {
		return new JObject(this.json.getJSON());
	}
	
	public JObject getSearchModel(){
		return this.json;
	}
	
	/**
	 * The value comes back boxed; the n-days search unboxes it into an int.
	 */
	public Integer getDays(){
		return this.json.getIntegerForKey(DAYS_KEY);
	}	
	
	/**
	 * A blank or missing part becomes empty. For example, startDate "s" with a blank endDate gives
	 * "s:", and both blank give ":".
	 */
	public String getInvoiceDate() {
		JObject dateJson = this.json.getObjectForKey(INVOICE_DATE_KEY);
		StringBuilder createDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate"))? "" : dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		createDate.append(endDate);
		return createDate.toString();
	}	
	
	/**
	 * Builds the same "start:end" text as getInvoiceDate, from the "PaymentReceived" object.
	 */
	public String getPaymentReceived() {
		JObject dateJson = this.json.getObjectForKey(PAYMENT_RECEIVED_KEY);
		StringBuilder createDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate"))? "" : dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate = NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		createDate.append(endDate);
		return createDate.toString();
	}	
}
