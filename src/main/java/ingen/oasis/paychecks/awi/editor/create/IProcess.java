/*
 * Contract for the reversal and payout steps applied to one invoice on a paycheck, with the
 * context passed in on each call.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;

import java.sql.SQLException;

public interface IProcess {

    public void doReversals(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException;

    public void doPayout(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException;

}
