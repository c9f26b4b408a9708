/*
 * Builds the reply to a "help" request: one entry per selectable section, each listing the field
 * names of the matching PaymentTS list with a type tag of text, Y/N, date or number. The names
 * come from PaymentTS's arrays, so the help follows changes to those lists. A name added there
 * without a case here is listed with no type.
 */
package ingen.oasis.payments.awi.api;

import norian.json.JArray;
import norian.json.JObject;

public class PaymentTSHelp {
	/**
	 * Result shape:
	 * {"help":[{"PaymentHeader":[{"name":"Batch","type":"text"},…]},{"Invoices":…},{"Adjustments":…},{"AmountsForwarded":…}]}.
	 * Each section key is the same key a request uses to select fields.
	 */
	static JObject getHelpObject() {
		JObject joHelp = new JObject();
		JArray jaHelpFields = new JArray();
		JObject joPaymentHeader = getPaymentHeaderHelpFields();
		jaHelpFields.add(joPaymentHeader);
		JObject joInvoices = getInvoiceHelpFields();
		jaHelpFields.add(joInvoices);
		JObject joAdjustments = getAdjustmentsFields();
		jaHelpFields.add(joAdjustments);
		JObject joAmountsForwarded = getAmountsForwardedFields();
		jaHelpFields.add(joAmountsForwarded);
		joHelp.set("help", jaHelpFields);
		return joHelp;
	}

	private static JObject getPaymentHeaderHelpFields() {
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();
		JObject jo;
		for(String field : PaymentTS.HDR_LIST) {
			jo = new JObject();
			jo.set("name", field);
			switch(field) {
			case "BSID":
			case "CreateTerritoryID":
			case "CreateUserID":
			case "DistributorID":
			case "DBID":
			case "ManufacturerID":
			case "Notes":
			case "UpdateUserID":
			case "CheckNumber":
			// Batch is text because process returns the batch code from the batch record.
			case "Batch":
			case "PaymentType":
				jo.set("type", "text");
				break;
			case "Posted":
			case "BuySell":
				jo.set("type", "Y/N");
				break;
			case "CheckDate":
			case "CreateDate":
			case "DateReceived":
			case "PostedDate":
			case "UpdateDate":
				jo.set("type", "date");
				break;
			case "PaymentID":
			case "CheckAmount":
				jo.set("type", "number");
				break;
			}
			jaFields.add(jo);
		}
		joHelp.set("PaymentHeader", jaFields);
		return joHelp;
	}
	/**
	 * The type tags describe the meaning of a value; process sends every value as a string.
	 */
	private static JObject getInvoiceHelpFields() {
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();
		JObject jo;
		for(String field : PaymentTS.INVOICES_LIST) {
			jo = new JObject();
			jo.set("name", field);
			switch(field) {
			case "InvoiceNumber":
			case "Notes":
			case "InvoiceDBID":
				jo.set("type", "text");
				break;
			case "CloseInvoice":
			case "ClosePO":
				jo.set("type", "Y/N");
				break;
			case "CashDiscount":
			case "InvoiceID":
			case "AmountPaid":
			case "MiscDiscount":
				jo.set("type", "number");
				break;
			}
			jaFields.add(jo);
		}
		joHelp.set("Invoices", jaFields);
		return joHelp;
	}
	private static JObject getAdjustmentsFields() {
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();
		JObject jo;
		for(String field : PaymentTS.ADJUSTMENTS_LIST) {
			jo = new JObject();
			jo.set("name", field);
			switch(field) {
			case "AccountID":
			case "Description":
			case "InvoiceNumber":
			case "PONumber":
			case "Notes":
				jo.set("type", "text");
				break;
			case "Disputed":
				jo.set("type", "Y/N");
				break;
			case "AmountPaid":
			case "Sequence":
				jo.set("type", "number");
				break;
			}
			jaFields.add(jo);
		}
		joHelp.set("Adjustments", jaFields);
		return joHelp;
	}
	/**
	 * Balance and AmountAvailable are computed when the response is built rather than read from
	 * the forward record, but are still listed as numbers.
	 */
	private static JObject getAmountsForwardedFields() {
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();
		JObject jo;
		for(String field : PaymentTS.FORWARDED_LIST) {
			jo = new JObject();
			jo.set("name", field);
			switch(field) {
			case "FowardPaymentDBID":
			case "CheckNumber":
				jo.set("type", "text");
				break;
			case "FowardPaymentID":
			case "Balance":
			case "AmountAvailable":
			case "AmountUsed":
				jo.set("type", "number");
				break;
			}
			jaFields.add(jo);
		}
		joHelp.set("AmountsForwarded", jaFields);
		return joHelp;
	}
}
