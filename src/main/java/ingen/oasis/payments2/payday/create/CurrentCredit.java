/*
 * Writes one invoice's credits onto a paycheck, with one link for each account that shares the
 * order. A caller first sets the four invoice-level credits through the setters, may flip the
 * earnings with negateEarnings, and then calls apply. For each account, apply splits each credit
 * by the account's share and subtracts what PreviousCredit reports the account already got. It
 * then works out the account's take and hands the result to InvoicePayoutAuditor for adjustment.
 */
package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CurrentCredit
{
	private CHSC_POSPLIT split;
	private BigDecimal bdSalesCredit;
	private BigDecimal bdCommissionCredit;
	private BigDecimal bdOverageCredit;
	private BigDecimal bdMarginCredit;
	UserContext context;
	Invoice invD;
	
	/**
	 * The four credits start null and are set only through the setters, so they must be filled
	 * before apply runs.
	 */
	public CurrentCredit ( UserContext context, Invoice invD ) throws SQLException
	{
		this.context = context;
		this.invD = invD;
	}
	
	public void apply ( PMT_PAYCHECK paycheck ) throws SQLException
	{
		// Each split is one account's share of the order, so an invoice with splits for three
		// accounts updates three documents on the paycheck.
		for ( CHSC_POSPLIT s : invD.getSplits() )
		{
			PMT_PAYCHECK_DOCUMENT doc = paycheck
											.getDocument
												(	context, 
													s.getAccountID(), 
													true );
			PMT_PAYCHECKLINK l = doc.getLink(	invD.getInvoiceDBID(), 
												invD.getInvoiceID(), 
												true );
			// Set details
			l.setOrderSplit( s.getPercentOfCommission() );
			l.setMaterialCost( invD.getMaterialCost() );
			l.setMaterialSell( invD.getMaterialSell() );
			l.setFreightCost( invD.getFreightCost() );
			l.setFreightSell( invD.getFreightSell() );
			l.setRestockCost( invD.getRestockCost() );
			l.setRestockSell( invD.getRestockSell() );
			l.setMiscCost( invD.getMiscCost() );
			l.setMiscSell( invD.getMiscSell() );
			l.setTax( invD.getTax() );
			l.setEstCommission( invD.getEstCommission() );
			l.setEstOverage( invD.getEstOverage() );
			l.setReceived( invD.getReceived() );
			l.setReceivable( invD.getReceivable() );
			l.setReceivedNow( invD.getReceivedNow() );
			
			CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory
									.getInstance()
									.getAccountByID(	context, 
														s.getAccountID() );
			
			// Get the previous amounts paid for this account
			PreviousCredit prev = new PreviousCredit
										( 	context, 
											invD, 
											s.getAccountID() );
			
			// Each credit prorates the invoice amount by the split percentage first, then
			// subtracts the account's earlier amount of the same credit.
			l.setSalesCredit
				( BDMath.subtract
						(	Util.prorate
									(	bdSalesCredit, 
										s.getPercentOfCommission() ),
							prev.getSalesCredit() ) );
			
			// For example, a commission credit of 1000 that prorates to 400 for this split, less
			// 300 credited to the account before, leaves 100 on this link.
			l.setCommissionCredit
				( BDMath.subtract
						(	Util.prorate
									(	bdCommissionCredit, 
										s.getPercentOfCommission() ),
							prev.getCommissionCredit() ) );
			
			l.setOverageCredit
				( BDMath.subtract
						(	Util.prorate
									(	bdOverageCredit, 
										s.getPercentOfCommission() ),
							prev.getOverageCredit() ) );
			
			l.setMarginCredit
				( BDMath.subtract
						(	Util.prorate
									(	bdMarginCredit, 
										s.getPercentOfCommission() ),
							prev.getMarginCredit() ) );
			// Each take is a credit prorated by the account's own percentage; when no account
			// record is found, 100 is used for all three.
			if ( acct != null )
			{
				l.setCommissionPercent( acct.getPercentOfCommission() );
				l.setCommissionTake
					( Util.prorate( 	l.getCommissionCredit(), 
										acct.getPercentOfCommission() ) );
				
				l.setOveragePercent( acct.getPercentOfOverage() );
				l.setOverageTake
					( Util.prorate( 	l.getOverageCredit(), 
										acct.getPercentOfOverage() ) );
				
				l.setMarginPercent( acct.getPercentOfMargin() );
				l.setMarginTake
					( Util.prorate( 	l.getMarginCredit(), 
										acct.getPercentOfMargin() ) );
			}
			else
			{
				l.setCommissionPercent( Constants.bd100 );
				l.setCommissionTake
					( Util.prorate( 	l.getCommissionCredit(), 
										Constants.bd100 ) );
				
				l.setOveragePercent( Constants.bd100 );
				l.setOverageTake
					( Util.prorate( 	l.getOverageCredit(), 
										Constants.bd100 ) );
				
				l.setMarginPercent( Constants.bd100 );
				l.setMarginTake
					( Util.prorate( 	l.getMarginCredit(), 
										Constants.bd100 ) );
			}
			
			// The auditor gets this object, the earlier credits and the filled link, and runs last
			// so that it sees every value set above.
			InvoicePayoutAuditor ipa = new InvoicePayoutAuditor
										( 	context,
											invD,
											this );
			ipa.adjust( prev, l );
		}
	}
	
	public void setSalesCredit ( BigDecimal value )
	{
		bdSalesCredit = value;
	}
	
	public BigDecimal getSalesCredit()
	{
		return bdSalesCredit;
	}
	
	public void setCommissionCredit ( BigDecimal value )
	{
		bdCommissionCredit = value;
	}
	
	public BigDecimal getCommissionCredit()
	{
		return bdCommissionCredit;
	}
	
	public void setOverageCredit ( BigDecimal value )
	{
		bdOverageCredit =value;
	}
	public BigDecimal getOverageCredit()
	{
		return bdOverageCredit;
	}
	
	public void setMarginCredit ( BigDecimal value )
	{
		bdMarginCredit = value;
	}
	
	public BigDecimal getMarginCredit()
	{
		return bdMarginCredit;
	}
	
	/**
	 * Flips the sign of the commission, overage and margin credits but leaves the sales credit
	 * unchanged; null credits stay null.
	 */
	public void negateEarnings()
	{
		if ( bdOverageCredit != null )
		{
			bdOverageCredit = bdOverageCredit.negate();
		}
		if ( bdCommissionCredit != null )
		{
			bdCommissionCredit = bdCommissionCredit.negate();
		}
		if ( bdMarginCredit != null )
		{
			bdMarginCredit = bdMarginCredit.negate();
		}
	}
}
