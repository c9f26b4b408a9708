/*
 * Runs the paycheck find query for the advanced search form without showing it on screen. It
 * builds the find panel's control tree, writes the search model's values into a ControlRegistry,
 * then passes the panel and context to PaycheckFind.doSearch and returns that result.
 */
package ingen.oasis.paychecks.awi.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.paychecks.awi.PaycheckFind;
import ingen.oasis.paychecks.awi.PaycheckFindPanel;

import istad.chs.UserContext;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedPaychecksSearch extends BasePaychecksSearch {

	@Override
	public DBObject[] getPaychecks(UserContext context, PaychecksListingSearchModel model) throws Exception {
		
		// The registry gets the user context before initControl, and values are written only after
		// the panel has been initialised with that registry.
		IControlNWW ctrlFind = (IControlNWW) new PaycheckFindPanel().getNWWComponent();
		ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
		
		// json() returns a copy parsed from the model's JSON text, so reading keys here does not
		// touch the model's own object.
		JObject modelJson = model.json();
		
		for(String key : modelJson.getKeys()) {
			cr.setControlValue(key, modelJson.getStringForKey(key));
		}
		
		// A second pass replaces each key whose value is an array of objects with their ids joined
		// by commas, so [{id:12},{id:40}] becomes "12,40". Keys without an array keep what the
		// first pass set.
		for(String key : modelJson.getKeys()) {
			StringBuilder commaDelimitedValue = new StringBuilder();
			JArray jsonArr = modelJson.getArrayForKey(key);
			if (jsonArr != null) {
				for (int idx = 0; idx < jsonArr.getSize(); idx++) {
					JObject json = (JObject) jsonArr.get(idx);
					String id = json.getStringForKey("id");
					if (commaDelimitedValue.length() > 0) {
						commaDelimitedValue.append(",");
					}
					commaDelimitedValue.append(id);
				}
				cr.setControlValue(key, commaDelimitedValue.toString());
			}
		}
		
		// The date ranges are set last, as "start:end" strings, so they replace anything the loops
		// wrote under these keys.
		cr.setControlValue("InvoiceDate", model.getInvoiceDate());
		cr.setControlValue("RunDate", model.getRunDate());
		
		PaycheckFind find = new PaycheckFind(null);
		return find.doSearch(ctrlFind, context);
	}

}
