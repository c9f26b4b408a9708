/*
 * Runs the advanced payment search by building the advanced search form control and loading the
 * listing model's values into its registry. The loaded control then goes to a PaymentFind search.
 * Each model key is first set as a plain string. Any key whose value is an array of objects is
 * then overwritten with its joined "id" values. The two date ranges are set last as "start:end"
 * strings.
 */
package ingen.oasis.payments.awi.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.payments.awi.AdvanceSearchContent;
import ingen.oasis.payments.awi.PaymentFind;

import istad.chs.UserContext;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedPaymentsSearch extends BasePaymentsSearch {

	@Override
	public DBObject[] getPayments(UserContext context, PaymentsListingSearchModel model) throws Exception 
	{
		IControlNWW ctrlFind = (IControlNWW)new AdvanceSearchContent().getNWWComponent();
		ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		
		// The control is initialised against the same registry that receives the values below, so
		// the values set through cr are the ones the control carries into doSearch.
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
		
		
		JObject modelJson = model.json();
		for(String key : modelJson.getKeys()){
			cr.setControlValue(key, modelJson.getStringForKey(key));
		}
		// This second pass replaces the string values set above for array keys; for example
		// [{"id":"7"},{"id":"12"}] becomes "7,12", and an empty array becomes "". Array elements
		// must be objects or the cast fails.
		for(String key : modelJson.getKeys()){
			StringBuilder commaDelimitedValue = new StringBuilder();
			JArray jsonArr = modelJson.getArrayForKey(key);
			if(jsonArr != null){
				for(int idx = 0; idx < jsonArr.getSize(); idx++){
					JObject json = (JObject) jsonArr.get(idx);
					String id = json.getStringForKey("id");
					if(commaDelimitedValue.length() > 0){
						commaDelimitedValue.append(",");
					}
					commaDelimitedValue.append(id);
				}
				cr.setControlValue(key, commaDelimitedValue.toString());
			}
		}
		// These run after both loops, so they override whatever the loops set for the same keys.
		cr.setControlValue("InvoiceDate", model.getInvoiceDate());
		cr.setControlValue("PaymentReceived", model.getPaymentReceived());
		PaymentFind find = new PaymentFind(null);
		return find.doSearch(ctrlFind, context);
	}	
	
}
