package ingen.oasis.payments.awi.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.payments.PaymentListPanel_TableModel;
import ingen.oasis.payments.awi.PaymentFind;
import ingen.oasis.payments.awi.PaymentFindPanel;

import istad.chs.payments.CHSC_PAYMENT;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.NString;

/**
 * Works like PaymentListing, but a search must give either a key field or a date timeframe of at
 * most two years; otherwise it returns an error instead of rows. setFromJSON sets the flags below,
 * so it must run before they are read.
 */
public class PaymentListing_V2 extends APIListing{

	// date timeframes are limited to 2 years
	boolean bHasTimeframe = false;
	boolean bHasValidDate = false;
	boolean bHasKeySearch = false;
	/**
	 * Sent back to clients in the error response as the accepted formats; the parsing below does
	 * not use this array.
	 */
	String[] aDateFormats = new String[]{"MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd"
								, "MM-dd-yyyy", "MM-dd-yy"
								, "MMddyyyy", "MMddyy", "MMM dd, yyyy"};
	String[] aDateOptions = new String[]{"InvoiceDate", "PaymentReceived"};
	String[] aKeySearchOptions = new String[]{"Invoice#", "CheckNumber"};

  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
      JObject jRequest, MimeMessage mm) throws Exception {

    // ok, we want to use the nww control
    JObject jo = null;

    if (jRequest.getStringForKey("help") != null) {

      // for help, we basically just have to initialize the table model.
      // columns essentially ...
      CHSC_PAYMENT[] objs = new CHSC_PAYMENT[0];
      PaymentListPanel_TableModel model = new PaymentListPanel_TableModel(
        ctx.getUserContext(), objs);

      // ok, we need a PaymentFindPanel - thats the easiest way to
      // get whats required. we need the ctrlFind for help gen ...
      PaymentFindPanel find = new PaymentFindPanel();

      jo = getHelp(ctx.getUserContext(), jResponse, (IControlNWW) find.getNWWComponent(),
        model);

    } else {

      // No, we are going to do what we do ..., which is ...
      // init the control
      PaymentFindPanel pnl = new PaymentFindPanel();

      IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();

      ContentFactory cf = new ContentFactory(new ControlSuppression(
        ctx.getUserContext(), null), null);
      ControlRegistry cr = new ControlRegistry();
      cr.setUserContext(ctx.getUserContext());
      ctrlFind.initControl(cf, cr, new OCSS_StyleSet());

      // load in values from request ...
      setFromJSON(ctrlFind.getControlRegistry(), jRequest);

      // Check for timeframe
      if(!bHasKeySearch){
      	if(!bHasTimeframe){
      		jResponse.set("Error", "Must provide a valid Date timeframe or Key Search field in Find Object. Date timeframe must be within a 2 year timeframe and format must NOT include time and must be Start:End");
      		jResponse.set("ValidDateFormats", getDateFormats());
      		jResponse.set("ValidDateOptions", getDateOptions());
      		jResponse.set("ValidKeySearchOptions", getKeySearchOptions());
      		return jResponse;
      	}
      	else{
      		if(!bHasValidDate){
      			jResponse.set("Error", "Date timeframe must be within a 2 year timeframe.");
      			return jResponse;
      		}
      	}
      }

      // ok, we just do, and create our find and send it back ...
      PaymentFind find = new PaymentFind(ctx.getDBContext());

      PaymentListPanel_TableModel model = new PaymentListPanel_TableModel(
        ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()));

      jo = getJSON(mon, jResponse, jRequest, model);
    }
    return jo;
  }

	/**
	 * Populate the controls with the request JSON object. <br>
	 * <b>Note:</b> This does allow for bad json, but the gui must 
	 * handle missing controls or improper values
	 * @param cr
	 * @param jRequest - expects JSON object to look like this: <br>
	 * 	<code>{"Find":{"InvoiceDate":"MM/dd/yyyy:MM/dd/yyyy", "Invoice#": "5345345", "CheckNumber": "125SDF3"}}</code><br>
	 * 	Note: "Find" can be included but not required
	 */
	@Override
	protected void setFromJSON(IControlRegistry cr, JObject jRequest) {
		JObject jFind; 
		// values may be wrapped in a "Find" object
		if(jRequest.getForKey("Find") instanceof JObject)
			jFind = (JObject) jRequest.getForKey("Find");
		else
			jFind = jRequest;
		
		// Computed before the loop so that a key field suppresses the range check wherever it
		// falls among the keys.
		bHasKeySearch = hasKeyOptionSearch(jFind);
		
		for(String str : jFind.getKeys()){
			if(isValidDate(str)){
				bHasTimeframe = true;
				// populate control
				cr.setControlValue(str, jFind.getStringForKey(str));
				// make sure its valid timeframe
				if(!bHasKeySearch && !bHasValidDate){
					LabeledTimeframe tf = (LabeledTimeframe) cr.getControl(str);
					if(tf != null){
						// Read back from the control rather than the JSON, so the check sees the
						// value the control accepted.
						String strDates = tf.getStringValue();
						if(!NString.blank(strDates)){
							String[] dates = NString.splitBy(strDates, ':');
							// check to make sure within 2yrs
							if(dates != null && dates.length == 2){
								Date startDate = DateUtil.parseDate(dates[0]);
								Date endDate =  DateUtil.parseDate(dates[1]);
								if(DateUtil.withinYears(2, startDate, endDate)){
									bHasValidDate = true;
								}
							}
						}
					}
				}
			}
			else{
				// populate control
				cr.setControlValue(str, jFind.getStringForKey(str));
			}
		}
	}
	
	public boolean hasKeyOptionSearch(JObject jFind){
		for(String str : jFind.getKeys()){
			if(isKeySearchField(str)){
				String strValue = jFind.getStringForKey(str);
				// remove any * from String
				strValue = NString.replaceAll(strValue, "*", "");
				// Only the first key field found decides. Asterisks are removed first, so a
				// wildcard-only value counts as no key search and cannot bypass the timeframe
				// limit.
				return !NString.blank(strValue);
			}
		}
		return false;
	}
	
	/**
	 * True when the key is one of the date field names in aDateOptions. The value is not checked.
	 */
	public boolean isValidDate(String strDate){
		for(String strOption : aDateOptions){
			if(NString.equals(strOption, strDate)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when the key is one of the key search field names in aKeySearchOptions.
	 */
	public boolean isKeySearchField(String strKey){
		for(String strOption : aKeySearchOptions){
			if(NString.equals(strOption, strKey)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This and the two getters below are used only to list the valid choices in the error
	 * response.
	 */
	public JArray getDateOptions(){
		JArray jDates = new JArray();
		for(String strOption : aDateOptions){
			jDates.add(strOption);
		}
		return jDates;
	}
	
	public JArray getDateFormats(){
		JArray jDates = new JArray();
		for(String strOption : aDateFormats){
			jDates.add(strOption);
		}
		return jDates;
	}
	
	public JArray getKeySearchOptions(){
		JArray jOptions = new JArray();
		for(String strOption : aKeySearchOptions){
			jOptions.add(strOption);
		}
		return jOptions;
	}
}
