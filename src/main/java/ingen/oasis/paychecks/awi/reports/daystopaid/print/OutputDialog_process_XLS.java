/*
 * Builds a two-sheet Excel workbook for the days-to-paid report. run calls setTableModel, which
 * reads the "DaysToPaid" session preferences and turns the time frame and invoice-type flags into
 * arguments for DaysToPaid_model.init. It then writes headers and rows on sheet 0 and a filter
 * summary on sheet 1, and saves the file. writeFilterPage reads the fields setTableModel leaves
 * behind, so setTableModel must run first. Progress goes to the monitor at 1, 30, 80 and 90, then
 * -1 at the end or on error.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.paychecks.awi.reports.daystopaid.DaysToPaid;
import ingen.oasis.paychecks.awi.reports.daystopaid.DaysToPaid_model;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSTableWriter;

public class OutputDialog_process_XLS extends OutputDialog_process
{
    private final Color HEADER_COLOR = new Color( 203, 180, 226 );
    private final Color BACKGROUND_COLOR = new Color( 235, 235, 235 );

    private IControlRegistry cr;
    private WaitForMeMonitor status;
    private String strType;
    private File file;
    private UserContext context;
    
    /**
     * Holds the stored "start:end" pair as one string; startdate and enddate are its two halves
     * after splitting.
     */
    private String timeframe = "This Year:This Year";
    private String startdate = "This Year";
    private String enddate = "This Year";
    private Boolean is_commissioned = false;
    private Boolean is_sell = false;
    private Boolean is_buy = false;
    
    public OutputDialog_process_XLS( IControlRegistry cr, WaitForMeMonitor status, String strType, File file )
    {
        this.cr = cr;
        this.status = status;
        this.strType = strType;
        this.file = file;
    }

    @Override
    public void run( UserContext context )
    {
        try
        {
                // Kept in a field because setTableModel and setTable read the context without
                // taking it as an argument.
                this.context = context;
		status.setStatus( 1, "Initializing" );
		XLSTableWriter xls = new XLSTableWriter( );
                xls.setCreateSheetIndex( 0 );
                xls.setSheetName( 0, "Days To Paid" );

                DaysToPaid_model model = setTableModel();
               
		writeHeaders( xls, model );
		writeBody( xls, model );
                
                xls.setCreateSheetIndex( 1 );
                xls.setSheetName( 1, "Filter by" );
                writeFilterPage( xls );
		xls.save( file );
 
		status.setStatus( -1, "Done" );
            
        }
        catch ( Exception ex )
        {
            Debug.getInstance( ).log( ex );
            // Success and failure both send -1, so only the message text tells them apart.
            status.setStatus( -1, "Error: " + ex );
        }
        
    }

    private void writeHeaders( XLSTableWriter xls, DaysToPaid_model model )
    {
	for ( int i = 0; i < model.getColumnCount( ) ; i++ )
	{
		xls.setValue( 0, i, model.getColumnName( i ) );
		xls.setBackgroundColor( 0, i, HEADER_COLOR );
	}
        status.setStatus( 30, "Done Writing Table Headers" );
    }
    
    private void writeBody( XLSTableWriter xls, DaysToPaid_model model )
    {
	xls.setColumnSize( 0, 5000 );
	for ( int r = 0; r < model.getRowCount( ) ; r++ )
	    for ( int c = 0; c < model.getColumnCount( ) ; c++ )
	{
		String value = model.getValueAt( r, c ).toString( );
		// Row 0 holds the column names, so model row r goes to sheet row r + 1; for example the
		// first data row lands on sheet row 1.
		xls.setValue( r + 1, c, value );
		xls.setBackgroundColor( r + 1, c, BACKGROUND_COLOR );
	}
        status.setStatus( 80, "Done Writing Table Body" );
    }
    
    private void writeFilterPage( XLSTableWriter xls )
    {
        xls.setColumnSize( 0, 4000 );
        xls.setColumnSize( 1, 10000 );
        
        xls.setValue( 0, 0, "Time Frame"  );
        xls.setBackgroundColor( 0, 0, HEADER_COLOR );
        xls.setValue( 0, 1, timeframe );
        xls.setBackgroundColor( 0, 1, BACKGROUND_COLOR );
        
        xls.setValue( 1, 0, "Invoice Type"  );
        xls.setBackgroundColor( 1, 0, HEADER_COLOR );
	List<String> invoice_type = new ArrayList<>();
	// Each set flag adds its label in the fixed order Commissioned, Sell, Buy; for example sell
	// and buy set give "Sell, Buy".
	if(is_commissioned){
		invoice_type.add("Commissioned");
	}
	if(is_sell){
		invoice_type.add("Sell");
	}
	if(is_buy){
		invoice_type.add("Buy");
	}		

	// With no flag set the list would be empty and the cell blank, so a placeholder label is
	// written instead.
	if(!is_commissioned && !is_sell && !is_buy){
		invoice_type.add("None Selected");
	}
        String inv_type = String.join(", ", invoice_type);
        xls.setValue( 1, 1, inv_type  );
        xls.setBackgroundColor( 1, 1, BACKGROUND_COLOR );
        
        xls.setValue( 2, 0, "Run Day"  );
        xls.setBackgroundColor( 2, 0, HEADER_COLOR );
	// The run day is the moment the sheet is written, in Date.toString form, not a value read from
	// the preferences.
	Date date = new Date();
        xls.setValue( 2, 1, date.toString()  );
        xls.setBackgroundColor( 2, 1, BACKGROUND_COLOR );
        status.setStatus( 90, "Done Writing Filter Page" );
    }
    
    public DaysToPaid_model setTableModel() throws Exception {
        
        String type = "";
        
        try{
            // Only a stored time frame causes the flags to be read; without one the "This Year"
            // defaults stay and no invoice-type clause is added.
            if(context.getSessionPreferences("DaysToPaid").get("timeframe", null) != null){
                timeframe = context.getSessionPreferences("DaysToPaid").get("timeframe", null);
                // Splitting on the colon gives the two parts; for example "A:B" gives startdate
                // "A" and enddate "B".
                String[] timeframe_array = timeframe.split("[:]");
                startdate = timeframe_array[0];
                enddate = timeframe_array[1];
                // A flag becomes true only when its stored value is exactly "Y". If one lookup
                // throws, the catch below logs it and the later flags keep their current values.
                if(context.getSessionPreferences("DaysToPaid").get("is_commissioned", null).equals("Y")){
                    is_commissioned = true;
                }
                if(context.getSessionPreferences("DaysToPaid").get("is_sell", null).equals("Y")){
                    is_sell = true;
                }
                if(context.getSessionPreferences("DaysToPaid").get("is_buy", null).equals("Y")){
                    is_buy = true;
                }
            }
        }catch(Exception ex){
            // Failures here are logged and not rethrown, so the report still runs with whatever
            // values were set before the failure.
            Logger.getLogger(OutputDialog_process_XLS.class.getName()).log(Level.SEVERE, null, ex);
        }
        String commissioned_qr = " inv.BUYSELL='N' ";
        String sell_qr = " inv.BUYSELL='Y' ";
        String buy_qr = " inv.BUYSELL='R' ";
        
        // Each set flag adds its BUYSELL comparison. The comparisons are joined with OR inside one
        // AND clause; for example commissioned and buy give "AND( inv.BUYSELL='N' OR
        // inv.BUYSELL='R' )", and no flags give an empty string.
        if(!is_commissioned && !is_sell && !is_buy ){
            type = type + "";
        }
        else if(!is_commissioned && !is_sell && is_buy ){
            type = type + "AND(" + buy_qr + ")";
        }
        else if(!is_commissioned && is_sell && !is_buy ){
            type = type + "AND(" + sell_qr + ")";
        }
        else if(!is_commissioned && is_sell && is_buy ){
            type = type + "AND(" + sell_qr  + "OR" + buy_qr + ")";
        }
        
        else if(is_commissioned && !is_sell && !is_buy ){
            type = type + "AND(" + commissioned_qr + ")";
        }
        else if(is_commissioned && !is_sell && is_buy ){
            type = type + "AND(" + commissioned_qr + "OR" + buy_qr  + ")";
        }
        else if(is_commissioned && is_sell && !is_buy ){
            type = type + "AND(" + commissioned_qr + "OR" + sell_qr + ")";
        }
        else if(is_commissioned && is_sell && is_buy ){
            type = type + "AND(" + commissioned_qr  + "OR" + sell_qr + "OR" + buy_qr + ")";
        }
        else{
            type = "";
        }
        
        return setTable(startdate, enddate, type);
    }
    
    /**
     * If init fails, the error is logged and thrown, so that no workbook is saved.
     */
    public DaysToPaid_model setTable(String startdate, String enddate, String type) throws Exception {
        DaysToPaid_model model = new DaysToPaid_model();
        try {
            model.init(context, startdate, enddate, type);
        } catch (Exception ex) {
            Logger.getLogger(DaysToPaid.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

        return model;
    }
}
