package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.payday.NewPayday_dialog;

import istad.chs.UserContext;
import istad.sql.SQL;
import istad.swing.Message;

import java.util.Calendar;

/**
 * Creates and posts one paycheck per calendar month, from the month of the earliest payment up to
 * the current database time.
 */
public class CreateAll_thread implements Runnable 
{
	UserContext context;
	NewPayday_dialog dlg;
	ProcessInstruction pi;
	
	public CreateAll_thread ( 	UserContext context, 
								NewPayday_dialog dlg,
								ProcessInstruction pi )
	{
		this.context = context;
		this.dlg = dlg;
		this.pi = pi;
	}
	
	public void run()
	{
		try
		{
			// Start from the first payment date and process month by month until today's date.
			java.util.Date dateFirst = null;
			dateFirst = SQL.getDate
				(	context.getAnyConnection(), 
					" SELECT MIN(DateReceived) FROM CHSC_PAYMENT" );
			if ( dateFirst != null )
			{
				java.util.Date dateLast = context.getDBTime();
								
				Calendar cal;
				// The stepped date keeps the first payment's day of month, so the current month is
				// processed only if today's day is later than that day.
				while ( dateFirst.before( dateLast ) )
				{
					// Get the Calendar for the starting date
					cal = Calendar.getInstance();
					cal.setTime( dateFirst );
					// Calendar months are zero-based, so index 2 becomes "03" and the period reads
					// as "YYYY/03".
					pi.setFrom( "" + cal.get( Calendar.YEAR ) + "/" + 
							zeroPad( 1 + cal.get( Calendar.MONTH ) ) );
					pi.setTo( pi.getFrom() );
					Create_thread ct = new Create_thread( context, dlg, pi );
					// Runs on this thread with the editor and dialog left alone, so only the final
					// stop below closes the dialog.
					ct.setOpen( false );
					ct.run();
					// A month that failed stops the loop, so its partial paycheck is neither posted
					// nor saved. There is no paycheck when the month had no invoices.
					if ( ct.bCompleted == false ) break;
					if ( ct.getPaycheck() != null )
					{
						ct.getPaycheck().setPosted( "Y" );
						ct.getPaycheck().setPostedDate( dateLast );
						ct.getPaycheck().save( context.getAnyConnection() );
					}
					// Each month is committed on its own, so an exception stops the loop but keeps
					// the months already done.
					context.commit();
					cal.add( Calendar.MONTH, 1 );
					dateFirst = cal.getTime();
				}
			}
			// Done, or stopped at a month that failed.
			dlg.stop();
		}
		catch ( Exception ex )
		{
			Message.msg( dlg, "Error processing all payments", ex );
			dlg.stop();
		}
	}

	/**
	 * Pads to two digits: 3 becomes "03", while 12 stays "12".
	 */
	String zeroPad ( int n )
	{
		if ( n < 10 )
		{
			return "0" + n;
		}
		else
		{
			return "" + n;
		}
	}
}
