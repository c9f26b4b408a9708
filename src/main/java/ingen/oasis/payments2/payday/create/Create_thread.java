/*
 * Builds one account paycheck from the invoices that a ProcessInstruction selects, and reports
 * progress to the dialog as it goes. run fetches the invoices, then makes three full passes over
 * them in a fixed order: totals, then reversals, then payouts. The later passes read the totals
 * that each Invoice holds. Each invoice step is committed on its own, and stop() only sets a flag
 * that the loops check after each invoice. With setOpen(false) the thread shows nothing and leaves
 * the dialog open, so a caller can run it inline and read bCompleted and getPaycheck afterwards.
 */
package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.payday.NewPayday_dialog;
import ingen.oasis.payments2.payday.payaccounts.AccountPaycheckEditor;

import istad.chs.UserContext;
import istad.swing.Message;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe_data;

public class Create_thread implements Runnable 
{
	UserContext context;
	NewPayday_dialog dlg;
	ProcessInstruction pi;
	PMT_PAYCHECK paycheck;
	/**
	 * bCompleted turns true only when run reaches its end without an exception, while bRan turns
	 * true once run returns either way.
	 */
	boolean bRunning = false;
	boolean bRan = false;
	boolean bStop = false;
	boolean bCompleted = false;
	boolean bOpen = true;
	
	public Create_thread
			(	UserContext context, 
				NewPayday_dialog dlg,
				ProcessInstruction pi )
	{
		this.context = context;
		this.dlg = dlg;
		this.pi = pi;
	}
	
	public void setOpen ( boolean b )
	{
		bOpen = b;
	}
	
	public PMT_PAYCHECK getPaycheck()
	{
		return paycheck;
	}
	
	public void run()
	{
		try
		{
			bRunning = true;
			dlg.setStatus( "Identifying invoices " + pi.getFrom(), 0, 100 );
			ArrayList<Invoice> alInvoices = getInvoices();
			context.commit();
			if ( alInvoices.isEmpty() == false )
			{
				// Each of the three passes takes one step per invoice, so 4 invoices give a
				// progress range of 12.
				int nTotalCount = alInvoices.size() * 3;
				int nCount = 0;
				
				paycheck = new PMT_PAYCHECK( context, PMT_PAYCHECK.TYPE_ACCOUNT );
				
				for ( Invoice i : alInvoices )
				{
					dlg.setStatus
					(	"Processing invoice totals " + pi.getFrom(), 
						nCount++, 
						nTotalCount
					);
					i.calculateTotals( pi.getFrom(), pi.getTo() );
					context.commit();
					if ( bStop == true ) break;
				}
				
				// A stop request skips the later passes, but the paycheck built so far is still
				// saved below.
				if ( bStop == false )
				{
					for ( Invoice i : alInvoices )
					{
						dlg.setStatus
							(	"Checking reversals " + pi.getFrom(), 
								nCount++, 
								nTotalCount
							);
						i.doReversals( context, paycheck );
						context.commit();
						if ( bStop == true ) break;
					}
				}
				
				if ( bStop == false )
				{
					for ( Invoice i : alInvoices )
					{
						dlg.setStatus
							(	"Paying invoices " + pi.getFrom(), 
								nCount++, 
								nTotalCount
							);
						i.doPayout( context, paycheck );
						context.commit();
						if ( bStop == true ) break;
					}
				}
				
				dlg.setStatus( "Saving new paycheck " + pi.getFrom(), 100, 100 );
				paycheck.save( context.getAnyConnection() );
				if ( bOpen == true )
				{
					dlg.setStatus( "Opening paychecks", 100, 100 );
					AccountPaycheckEditor.edit( dlg, context, paycheck );
				}
				
			}
			else if ( bOpen == true )
			{
				Message.msg ( dlg, "Nothing to do!", "No invoices were found matching criteria." );
			}
			if ( bOpen == true )
			{
				dlg.dispose();
			}
			bCompleted = true;
		}
		catch ( Exception ex )
		{
			Message.msg( dlg, "Error creating paychecks", ex );
		}
		bRunning = false;
		bRan = true;
		if ( bOpen == true )
		{
			dlg.stop();
		}
	}
	
	public void stop()
	{
		bStop = true;
	}
	
	/**
	 * Reports whether run has finished, not whether stop was requested.
	 */
	public boolean isStopped()
	{
		return bRan;
	}
	
	ArrayList<Invoice> getInvoices() throws SQLException
	{
		ArrayList<Invoice> al = new ArrayList<Invoice>();
		String query = "";
		// When pi.getInvoices() is true, invoices are selected by invoice date; otherwise only
		// invoices with posted payments are selected, by the date the payment was received.
		if ( pi.getInvoices() == true )
		{
			query = getAllInvoicesQuery();
		}
		else
		{
			query = getAllInvoicesWithPaymentQuery();
		}
		ResultSet res = context
				.getAnyConnection()
				.createStatement()
				.executeQuery( query );
		try
		{
			while ( res.next() ) 
			{
				// Column 1 is the invoice DBID and column 2 its InvoiceID; together they identify
				// an invoice.
				al.add( new Invoice( context, res.getString( 1 ), res.getInt( 2 ) ) );
			}
		}
		finally
		{
			// Closing the statement also releases the result set, even when building an Invoice
			// throws.
			res.getStatement().close();
		}
		return al;
	}
	
	String getAllInvoicesQuery()
	{
		String query = " SELECT DBID, InvoiceID " +  
						" FROM CHSC_INVOICE ";
		if ( pi.hasTimeframe() == true )
		{
			FromToTimeframe_data fttf = new FromToTimeframe_data();
			fttf.parseFrom( pi.getFrom() );
			fttf.parseTo( pi.getTo() );
			
			query += " WHERE " +
					fttf.getQuery
						(	context.getAnyConnection(), 
							"CHSC_INVOICE.InvoiceDate", 
							context.getDBTime() );
		}
		return query;
	}
	
	String getAllInvoicesWithPaymentQuery()
	{
		// The join matches invoice to link and link to payment on both DBID and ID, so an invoice
		// linked to several qualifying payments comes back once per link.
		String query = " SELECT CHSC_INVOICE.DBID, CHSC_INVOICE.InvoiceID " +  
				" FROM CHSC_INVOICE " +
				", CHSC_PAYMENTLINK " +
				", CHSC_PAYMENT " +
				" WHERE CHSC_INVOICE.DBID = CHSC_PAYMENTLINK.InvoiceDBID " + 
				" AND CHSC_INVOICE.InvoiceID = CHSC_PAYMENTLINK.InvoiceID " +
				" AND CHSC_PAYMENT.DBID = CHSC_PAYMENTLINK.DBID " + 
				" AND CHSC_PAYMENT.PaymentID = CHSC_PAYMENTLINK.PaymentID ";
		
		query += " AND CHSC_PAYMENT.Posted = 'Y' ";
		
		if ( pi.hasTimeframe() == true )
		{
			FromToTimeframe_data fttf = new FromToTimeframe_data();
			fttf.parseFrom( pi.getFrom() );
			fttf.parseTo( pi.getTo() );
			
			query += " AND " +
					fttf.getQuery
							(	context.getAnyConnection(), 
								"CHSC_PAYMENT.DateReceived", 
								context.getDBTime() );
		}
		return query;
	}
}
