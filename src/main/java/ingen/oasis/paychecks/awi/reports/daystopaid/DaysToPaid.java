/*
 * Serves the days-to-paid report as a control data source. getValue answers the key
 * "daystopaid_table" with a freshly built table model and returns null for any other key. The
 * model is built by setTable from the stored user_context, so setContext must run before getValue.
 * The URI is only stored and handed back.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DaysToPaid implements IControlData {
    
    public UserContext user_context;          
    public String strURI;  
    
    public void setContext(UserContext context) {
        this.user_context=context;
    }
    
    @Override
    public UserContext getContext() {
        return this.user_context;
    }

    @Override
    public void setURI(String uri) throws Exception {
        strURI=uri;
    }

    @Override
    public String getURI() {
        return strURI;
    }
    
    public Object getValue(String key, int row) {
        Object result = null;
        
        // The row argument is ignored. The start "This Year" and end "Today" go to the model's
        // timeframe parsing, and the empty type adds no invoice-type filter, so every invoice type
        // is included.
        if (key.equals("daystopaid_table")) {
            String default_startdate = "This Year";
            String default_enddate = "Today";
            String type = "";
            return setTable(default_startdate, default_enddate, type);
        }
        
        return result;
    }

    public void setValue(String key, int row, Object value) {

    }
    
    public DaysToPaid_model setTable(String startdate, String enddate, String type) {   
        DaysToPaid_model model = new DaysToPaid_model();
        try {
            model.init(user_context, startdate, enddate, type);
        } catch (Exception ex) {
            // A failed init is only logged and the model is still returned. Its row list is
            // created first thing in init, so after a later failure the model still answers with
            // whatever rows were gathered.
            Logger.getLogger(DaysToPaid.class.getName()).log(Level.SEVERE, null, ex);
        }
        return model;
     }    
}
