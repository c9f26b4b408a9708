/*
 * Imports paid amounts for an unposted payment from a comma- or tab-delimited file, where each
 * line holds an invoice number and then an amount. Each matched invoice has its payment line's
 * amount replaced and its closure updated through the editor model. A five-column report records
 * every line as found, not found or error, and is shown for printing after the payment's listeners
 * fire and the context commits.
 */
package ingen.oasis.payments2.feature;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.PaymentEditor_DBTable;
import istad.chs.swing.QuickPrint;
import istad.io.Delimited;
import istad.print.Styles;
import istad.print.templates.DynamicTable;
import istad.sql.IntegratedTable;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;

import javax.swing.JFileChooser;

public class LoadCSV {
	
	static Styles styles = Styles.getInstance();
	
	/**
	 * Column indexes of the report table; COLS is their count and sizes the DynamicTable.
	 */
	public static final int COL_Invoice=0;
	public static final int COL_Paid=1;
	public static final int COL_Status=2;
	public static final int COL_PO=3;
	public static final int COL_Expected=4;
	public static final int COLS=5;	
	
	public static void load( Component cmp, UserContext context, CHSC_PAYMENT payment, IntegratedTable table, PaymentEditor_DBTable model )
	{
		// Posted payments are refused before any dialog opens, so nothing is read or changed.
		if( payment.isPosted() )
		{
			Message.msg( cmp, "Not allowed!", "Payment is posted. CSV load is not allowed at this time" );
			return;
		}			    
		try {
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle( "CSV Payment Import:" );
			fc.setDialogType( JFileChooser.OPEN_DIALOG );
			fc.showOpenDialog( cmp );
			
			File file = fc.getSelectedFile();
			if( file != null )
			{
				DynamicTable dt = new DynamicTable( COLS );
				dt.setHeader( COL_Invoice, "Invoice#" );
				dt.setHeader( COL_Paid, "Paid" );
				dt.setHeader( COL_Status, "Status" );
				dt.setHeader( COL_PO, "PO#" );
				dt.setHeader( COL_Expected, "Expected" );
				
				FileReader fr = new FileReader( file );
				Delimited del = new Delimited( fr );
				del.setDelmimeters( ",\t" );
				while( del.readLine() != null ) //Until you hit the end of the file
				{
					// The report row is added before parsing, so every input line yields exactly
					// one row, even when the try block fails.
					dt.addRow("");
					try {
						String strInvoice = del.get( 0 );
						BigDecimal bdNow = del.getBigDecimal( 1 );

						CHSC_INVOICE invoice = payment.getInvoice( strInvoice );
						if( invoice != null )
						{
							int nInvoice = payment.getRow( strInvoice );
							table.setSelectedRow( nInvoice );
							CHSC_PAYMENTLINK link = payment.getLine( nInvoice );
							// setAmountPaid replaces the line's amount, so a later line with the
							// same invoice number overwrites an earlier one rather than adding to
							// it.
							link.setAmountPaid( bdNow );
							model.updateCloseure( nInvoice, true );
							dt.set( COL_Invoice, invoice.getInvoiceNumber() );
							dt.set( COL_Paid, styles.CFormat( bdNow ) );
							dt.set( COL_Status, "Found" );
							dt.set( COL_PO, invoice.getRelatedOrder() );
							dt.set( COL_Expected, styles.CFormat( invoice.getExpectedEarnings( context ) ) );
						} else {
							dt.set( COL_Invoice, strInvoice );
							dt.set( COL_Paid, styles.CFormat( bdNow ) );
							dt.set( COL_Status, "NOT FOUND" );							
						}
					} catch ( Exception ex ) {
						// Error rows echo the raw first two fields, such as an amount that failed
						// to parse as a number.
						dt.set( COL_Invoice, del.get( 0 ) );
						dt.set( COL_Paid, del.get( 1 ) );
						dt.set( COL_Status, "ERROR" );
					}	
				}
				del.close();
				payment.fireListeners();
				// Commit runs only after the whole file is read; an exception from reading or
				// closing jumps to the outer handler and skips it.
				context.commit();
				QuickPrint.activate( cmp, "Payment CSV Load", dt );
			}
		} catch( Exception ex ) {
			Message.msg( cmp, "Error loading CSV for payment", ex );
		}
	}	

}
