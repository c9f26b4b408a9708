/*
 * Applies a loaded FileModel's rows to its payment as a cancellable task that reports progress to
 * a wait monitor. Each row not yet marked Added is looked up by invoice number: a match adds the
 * row's amount to that invoice's payment link, and a miss marks the row Not Found. Both running
 * totals are kept on the model. After the loop the closure is recalculated, the model's listeners
 * fire, and the totals are shown.
 */
package ingen.oasis.payments2.fl;

import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.math.BDMath;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.swing.WaitForMeStatus;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.HashSet;

public class Applicator implements Runnable, WaitForMeStatus {

	Exception ex;
	Component cmp;
	FileModel model;
	WaitForMeMonitor wfmm;
	/**
	 * Volatile so a cancel from another thread stops the loop before the next row; the closure
	 * update and the final message still run.
	 */
	volatile boolean bRun=true;
	
	public Applicator(FileModel model) {
		this.model = model;
	}
	@Override
	public void run() {
		try {
			int nLastPercent = -1;
			String strInvoice = "none";
			// Invoices already reset in this run: the first row for an invoice zeroes its paid
			// amount, so rows of 10 and 15 for one invoice leave 25.
			HashSet<String> hs = new HashSet<String>();
			//now start at the beginning and process each line...
			for( int nRow = 0; bRun && nRow < model.getRowCount(); nRow++ )
			{
				String strCode = (String) model.getValueAt( nRow, 0 );
				// Rows whose action column already starts with Added are skipped, so a second run
				// does not apply them again.
				if( strCode == null || !strCode.startsWith( "Added" ) )
				{
					strInvoice = (String) model.getValueAt( nRow, model.nInvoiceColumn );				
					String strAmount = (String) model.getValueAt( nRow, model.nAmountColumn );
					BigDecimal bdAmount = BDMath.convert( strAmount );					
					
					CHSC_INVOICE invoice = model.pmt.getInvoice( strInvoice );
					if( invoice == null ) { //If the invoice isn't in the closure, mark it as not found...
						model.setValueAt( "Not Found", nRow, 0 );
						model.bdTotalNotFoundCommission = BDMath.add( model.bdTotalNotFoundCommission, bdAmount );
					} else { // the CHSC_INVOICE IS found in the closure, so now add the amount...
						CHSC_PAYMENTLINK link = model.pmt.getLink( invoice );
						if( !hs.contains( strInvoice ) )
						{
							hs.add( strInvoice );
							link.setAmountPaid( BigDecimal.ZERO );
						}
						link.addAmountPaid( bdAmount );
						String strAction = "Added " + model.styles.CFormat( bdAmount );
						model.setValueAt( strAction, nRow, 0 );
						model.bdTotalFoundCommission = BDMath.add( model.bdTotalFoundCommission, bdAmount );
					}
				}
				// Status changes only when the whole percentage moves; with 250 rows that is every
				// 2 or 3 rows, and 99 is the last value shown.
				int nPercent = nRow * 100 / model.getRowCount();
				if( nPercent != nLastPercent )
				{
					wfmm.setStatus( nPercent, "Processed: " + strInvoice );					
					nLastPercent = nPercent;
				}
			}
			UpdateClosure uc = new UpdateClosure( model.context, model.mfg, model.pmt );
			uc.updateCloseure();
			model.fireListeners();
			Message.msg( cmp, "Import finished", 
					"Import applied: " + model.getAmountApplied() + 
					"\nAmount not found: " + model.getAmountNotApplied() );
		} catch ( Exception ex ) {
			Message.msg( cmp, "Error applying invoices", ex );
		}
	}
	
	@Override
	public boolean cancel() {
		bRun = false;
		return true;
	}	
	
	@Override
	public void setMonitor( WaitForMeMonitor wfmm ) {
		this.wfmm = wfmm;
		// The monitor must also be a Component, since it becomes the parent of the result and
		// error messages.
		cmp = (Component) wfmm;
	}	

}
