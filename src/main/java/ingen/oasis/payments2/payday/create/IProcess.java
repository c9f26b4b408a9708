/*
 * Contract for the reversal and payout steps that an Invoice delegates to, each writing into the
 * paycheck it is given.
 */
package ingen.oasis.payments2.payday.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;

import java.sql.SQLException;

public interface IProcess 
{
	public void doReversals ( UserContext context, Invoice invD, PMT_PAYCHECK paycheck ) throws SQLException;
	public void doPayout ( UserContext context, Invoice invD, PMT_PAYCHECK paycheck ) throws SQLException;
}
