/*
 * Computes payment-delay statistics for a read-only Swing TableModel. init runs one aggregate
 * query over invoices joined to payments through payment links, with one group per
 * manufacturer/distributor pair. Each group yields the min, max, average and standard deviation of
 * received date minus invoice date. The standard deviation is squared into a variance and the IDs
 * are resolved to names before each row is stored. The TableModel methods then only read that
 * list, and getValueAt rounds every figure to a whole-number string. init must run before any row
 * access, because the list is null until then.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.calendar.FromToTimeframe_data;

public class DaysToPaid_model implements TableModel   {
    
        /**
         * Null until init runs, so getRowCount or getValueAt called before init throws
         * NullPointerException.
         */
        private ArrayList<DaysToPaid_data> dtp_data_al;
        private DaysToPaid_data dtp_data;
        
        /**
         * type is appended to the WHERE clause exactly as given, so it must be empty or begin with
         * AND. A blank startdate skips the date filter entirely.
         */
        public void init(UserContext context, String startdate, String enddate, String type) throws Exception {
            
            // Array List to iterate through
            this.dtp_data_al = new ArrayList<DaysToPaid_data>();
            
            // Only the statement and result set are closed by the try-with-resources below. The
            // connection is left as obtained.
            Connection conn = context.getAnyConnection();
            FromToTimeframe_data data = new FromToTimeframe_data();
            
            data.parseFrom(startdate);
            data.parseTo(enddate);

            // Rows are joined on both the DBID and the ID columns of each pair of tables. The last
            // condition keeps only payments received strictly after the invoice date. The standard
            // deviation expression is produced by DBObject.fnSTDDEV for this connection rather
            // than written inline.
            String strQuery = 
               " SELECT  trim(PMT.MANUFACTURERID),  trim(PMT.DISTRIBUTORID),  " // 1, 2
               
               /* Min, Max, Average, StdDev */                 
               + "MIN(pmt.DateReceived - inv.InvoiceDate),  " // 3
               + "MAX(pmt.DateReceived - inv.InvoiceDate),  " // 4
               + "AVG(pmt.DateReceived - inv.InvoiceDate), " // 5
               + DBObject.fnSTDDEV(conn, "pmt.DateReceived - inv.InvoiceDate") // 6
               + " FROM CHSC_INVOICE inv, CHSC_PAYMENTLINK link, CHSC_PAYMENT pmt "               
               + " WHERE inv.DBID = link.InvoiceDBID  AND inv.InvoiceID = link.InvoiceID  " // join invoices, links, & payments
               + "AND pmt.DBID = link.DBID  AND pmt.PaymentID = link.PaymentID  "               
               + "AND inv.InvoiceDate < pmt.DateReceived ";
            
            // Filter to select which type of invoices we want to view
            strQuery += type;
            
            // Filter the time frame
            if (!StringExtras.isBlankNULL(startdate)) {
                // The date condition comes from the parsed from/to timeframe and the database
                // time, and it is applied to inv.InvoiceDate. It is added only when startdate is
                // non-blank, so an end date on its own filters nothing.
                strQuery += " AND "+data.getQuery(conn, "inv.InvoiceDate", context.getDBTime());
            }
            
            // Grouping on trimmed IDs merges values that differ only by padding. Rows are ordered
            // by these IDs, not by the names resolved later.
            strQuery+=" GROUP BY trim(PMT.MANUFACTURERID), trim(PMT.DISTRIBUTORID)  " 
                     + "ORDER BY trim(PMT.MANUFACTURERID), trim(PMT.DISTRIBUTORID) ";                       

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery)) {
            while (res.next()) {
                    String strManufacturerID=res.getString(1);  // 1
                    String strDistributorID=res.getString(2);   // 2
                    BigDecimal min=res.getBigDecimal(3);        // 3
                    BigDecimal max=res.getBigDecimal(4);        // 4
                    BigDecimal average=res.getBigDecimal(5);    // 5
                    BigDecimal StdDev=res.getBigDecimal(6);     // 6
                    BigDecimal variance;

                    // Compute the variance, squared, if there is a standard dev value
                    if (StdDev != null) {
                        variance = StdDev.pow(2);
                    } else {
                        variance = new BigDecimal(0);
                    }

                    // Company 
                    CHSC_MANUFACTURERS mfg;
                    CHSC_DISTRIBUTORS dist;
                    String company = "";
                    
                    // if the manufacturer name exists
                    if (!StringExtras.isBlankNULL(strManufacturerID)) {
                        
                        // Retrieve manufacturer name
                        mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);                                   
                        if (mfg!=null) {
                            strManufacturerID=mfg.getManufacturerName();                        
                        }
                        company = strManufacturerID;    
                    }

                    // if the distributor name exists
                    if (!StringExtras.isBlankNULL(strDistributorID)) {
                        
                        // Retrieve Distributor name
                        dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);                    
                        if (dist!=null) {
                            strDistributorID=dist.getDistributorName();                        
                        }                        
                        company = strDistributorID;
                    }
                    
                    // Create a data structure to hold this rows information
                    this.dtp_data = new DaysToPaid_data(company, min, max, average, variance);
                    // Rows are appended in query order, so row indexes follow the ORDER BY.
                    this.dtp_data_al.add(dtp_data);
            }
            }
        }
        @Override
        public int getRowCount() {
            return this.dtp_data_al.size();
        }

        @Override
        public int getColumnCount() {
            // Five columns, in the same order as getColumnName and getValueAt.
            return 5;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch( columnIndex ) {
            case 0: return "Company";
            case 1: return "Min";
            case 2: return "Max";
            case 3: return "Average";
            case 4: return "Variance";
            default: return "Can't find column name, array out of bound.";
            }     
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch( columnIndex ) {
                // Every column is reported as String because getValueAt returns formatted strings,
                // not the stored BigDecimals.
                case 0: return String.class;
                case 1: return String.class;
                case 2: return String.class;
                case 3: return String.class;
                case 4: return String.class;
                default: return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        @Override
       public Object getValueAt(int rowIndex, int columnIndex) {
            
           // An out-of-range rowIndex throws IndexOutOfBoundsException from ArrayList.get.
           DaysToPaid_data temp = this.dtp_data_al.get(rowIndex);
           
           switch( columnIndex ) {
               case 0: return temp.getCompany().toString();
               // Rounding is half-up to zero decimals: 12.5 shows as "13" and 12.49 shows as "12".
               case 1: return temp.getMin().setScale(0, RoundingMode.HALF_UP).toString();
               case 2: return temp.getMax().setScale(0, RoundingMode.HALF_UP).toString();
               case 3: return temp.getAverage().setScale(0, RoundingMode.HALF_UP).toString();
               case 4: return temp.getVariance().setScale(0, RoundingMode.HALF_UP).toString();
               default: return null;
           }
       }

        @Override
       public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
           
           // Retrieve this row's values
           DaysToPaid_data temp = this.dtp_data_al.get(rowIndex);
           
           switch( columnIndex ) {
               case 0: temp.setCompany(aValue.toString()); break;
               case 1: temp.setMin((BigDecimal)aValue); break;
               case 2: temp.setMax((BigDecimal)aValue); break;
               case 3: temp.setAverage((BigDecimal)aValue); break;
               case 4: temp.setVariance((BigDecimal)aValue); break;
               default: break;
           }
       }

       @Override
       public void addTableModelListener(TableModelListener l) {}

       @Override
       public void removeTableModelListener(TableModelListener l) {}
}
