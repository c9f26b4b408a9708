/*
 * Drives the interactive days-to-paid page. On "Update" it reads the timeframe and three
 * invoice-type checkboxes and saves them to the "DaysToPaid" session preferences. It then turns
 * the checkbox combination into an SQL fragment and installs a newly built model on the "table"
 * control. Each update builds a new model instead of changing the old one, so the table is
 * refreshed by swapping its model. The tbl field keeps the last table control fetched.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

import norian.iui.table2.ITableModel;
import norian.util.Debug;

public class DaysToPaidPage extends ListPanel {
    
	private ITable tbl;

    public DaysToPaidPage() {
        super("DaysToPaid_AWI.xml");
    }
    
    public void actionPerformed(ActionEvent e) {        
        
        if (e!=null) {        
            
            if (e.getActionCommand().equals("Update")) {
                
                // Retrieve information from controls
                String timeframe = getControlRegistry().getControlValueString("timeframe");               
                // The regex "[:]" matches a literal colon, so "This Year:Today" splits into start
                // "This Year" and end "Today". A value without a colon makes index 1 out of
                // bounds, and a null value fails at split.
                String[] timeframe_array = timeframe.split("[:]");
                String new_startdate = timeframe_array[0];
                String new_enddate = timeframe_array[1];
                String type = "";
                // These are boxed Booleans that the tests below unbox, so a null from any checkbox
                // throws NullPointerException there.
                Boolean is_commissioned = getControlRegistry().getControlValueBoolean("commissioned");
                Boolean is_sell = getControlRegistry().getControlValueBoolean("sell");
                Boolean is_buy = getControlRegistry().getControlValueBoolean("buy");
                
                // Save user selections into session preferences
                try {
                    // A failure while saving preferences is only logged, and the table update goes
                    // on.
                    e.getEnvironment().getContext().getSessionPreferences("DaysToPaid").set("timeframe", timeframe);
                    e.getEnvironment().getContext().getSessionPreferences("DaysToPaid").set("is_commissioned", is_commissioned.booleanValue());
                    e.getEnvironment().getContext().getSessionPreferences("DaysToPaid").set("is_sell", is_sell.booleanValue());
                    e.getEnvironment().getContext().getSessionPreferences("DaysToPaid").set("is_buy", is_buy.booleanValue());
                } catch (Exception ex) {
                    Logger.getLogger(DaysToPaidPage.class.getName()).log(Level.SEVERE, null, ex);
                }

                // Set the type of invoices we are looking for based on user selections
                String commissioned_qr = " inv.BUYSELL='N' ";
                String sell_qr = " inv.BUYSELL='Y' ";
                String buy_qr = " inv.BUYSELL='R' ";

                /* NO CHECKS - SHOW ALL */
                if (!is_commissioned && !is_sell && !is_buy) {
                    type += "";
                }

                /* CHECK BUY */
                else if (!is_commissioned && !is_sell && is_buy) {
                    type += "AND(" + buy_qr + ")";
                }

                /* CHECK SELL */
                else if (!is_commissioned && is_sell && !is_buy) {
                    type += "AND(" + sell_qr + ")";
                }

                /* CHECK SELL & BUY */
                else if (!is_commissioned && is_sell && is_buy) {
                    type += "AND(" + sell_qr + "OR" + buy_qr + ")";
                }

                /* CHECK COMMISSIONED */
                else if (is_commissioned && !is_sell && !is_buy) {
                    type += "AND(" + commissioned_qr + ")";
                }

                /* CHECK COMMISSIONED & BUY */
                else if (is_commissioned && !is_sell && is_buy) {
                    type += "AND(" + commissioned_qr + "OR" + buy_qr + ")";
                }

                /* CHECK COMMISSIONED & SELL */
                else if (is_commissioned && is_sell && !is_buy) {
                    type += "AND(" + commissioned_qr + "OR" + sell_qr + ")";
                }

                /* CHECK ALL */
                else if (is_commissioned && is_sell && is_buy) {
                    type += "AND(" + commissioned_qr + "OR" + sell_qr + "OR" + buy_qr + ")";
                }

                else {
                    type = "";
                }
                
                tbl = (ITable)getControlRegistry().getControl("table");
                try {
                    // If building the model or setting it fails, the error is only logged and the
                    // table keeps its previous model.
                    tbl.setModel(setTable(new_startdate, new_enddate, type));
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
                
            } else if(e.getActionCommand().equals("Print")) {
            	ITableModel tbl=(ITableModel)this.tbl;
            }
        }        
    }
    
     /**
      * Same as DaysToPaid.setTable, but the user context comes from the control registry, not from
      * a stored field. Failures are logged under DaysToPaid's logger name and the model is still
      * returned.
      */
     public DaysToPaid_model setTable(String startdate, String enddate, String type) {   
        DaysToPaid_model model = new DaysToPaid_model();
        try {
            model.init(getControlRegistry().getUserContext(), startdate, enddate, type);
        } catch (Exception ex) {
            Logger.getLogger(DaysToPaid.class.getName()).log(Level.SEVERE, null, ex);
        }
        return model;
     }        
}
