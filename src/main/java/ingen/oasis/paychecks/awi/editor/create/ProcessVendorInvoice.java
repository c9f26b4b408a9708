/*
 * Builds paycheck lines for a vendor invoice. doReversals looks up every account already linked to
 * the invoice in PMT_PaycheckLink. For each account the invoice no longer carries, it writes a
 * correction link holding the negated previous credits, with takes computed from that account's
 * percentages. doPayout keeps the material cost as sales credit, splits the received amount into
 * commission and overage credit through payoutRule, and hands the result to the paycheck through
 * CurrentCredit.apply.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.math.Constants;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.math.BDMath;

public class ProcessVendorInvoice implements IProcess
{
	@Override
	public void doReversals(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException
	{
		String[] astr = SQL.getStringArray(context.getAnyConnection(), " SELECT AccountID "
				+ " FROM PMT_PaycheckLink "
				+ " WHERE InvoiceDBID = " + DBObject.quote(invD.getInvoiceDBID())
				+ " AND InvoiceID = " + invD.getInvoiceID());

		for (String strAccountID : astr)
		{
			// Accounts still on the invoice are skipped here; only accounts that were dropped get
			// a reversing line.
			if (!invD.hasAccount(strAccountID))
			{
				// need to put in a negative (reverse).
				PreviousCredit pc = new PreviousCredit(context, invD, strAccountID);

				// add to the document, a correction line item
				PMT_PAYCHECK_DOCUMENT doc = paycheck.getDocument(context, strAccountID, true);
				PMT_PAYCHECKLINK l = doc.getLink(invD.getInvoiceDBID(), invD.getInvoiceID(), true);

				// A null previous credit leaves that field of the link as it was, rather than
				// writing a zero.
				if (pc.getSalesCredit() != null)
					l.setSalesCredit(pc.getSalesCredit().negate());
				if (pc.getCommissionCredit() != null)
					l.setCommissionCredit(pc.getCommissionCredit().negate());
				if (pc.getOverageCredit() != null)
					l.setOverageCredit(pc.getOverageCredit().negate());
				if (pc.getMarginCredit() != null)
					l.setMarginCredit(pc.getMarginCredit().negate());

				// Each take is the negated credit times the account's percent over 100. When no
				// account is found, 100 percent is used, so each take equals its full negated
				// credit.
				CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strAccountID);
				if (acct != null)
				{
					l.setCommissionPercent(acct.getPercentOfCommission());
					l.setCommissionTake(Util.prorate(l.getCommissionCredit(), acct.getPercentOfCommission()));

					l.setOveragePercent(acct.getPercentOfOverage());
					l.setOverageTake(Util.prorate(l.getOverageCredit(), acct.getPercentOfOverage()));

					l.setMarginPercent(acct.getPercentOfMargin());
					l.setMarginTake(Util.prorate(l.getMarginCredit(), acct.getPercentOfMargin()));
				}
				else
				{
					l.setCommissionPercent(Constants.bd100);
					l.setCommissionTake(Util.prorate(l.getCommissionCredit(), Constants.bd100));

					l.setOveragePercent(Constants.bd100);
					l.setOverageTake(Util.prorate(l.getOverageCredit(), Constants.bd100));

					l.setMarginPercent(Constants.bd100);
					l.setMarginTake(Util.prorate(l.getMarginCredit(), Constants.bd100));
				}
			}
		}		
	}
	
	@Override
	public void doPayout(UserContext context, Invoice invD, PMT_PAYCHECK paycheck) throws SQLException
	{
		BigDecimal bdReceived = Util.nullcheck(invD.getReceived());
		BigDecimal bdEstCommission = Util.nullcheck(invD.getEstCommission());
		BigDecimal bdEstOverage = Util.nullcheck(invD.getEstOverage());

		CurrentCredit cc = new CurrentCredit(context, invD);
		cc.setSalesCredit(invD.getMaterialCost());
		
		// A negative receipt is split on magnitudes, so the ratios in payoutRule stay positive,
		// and negateEarnings then runs on the result.
		if (bdReceived.doubleValue() < 0d)
		{
			payoutRule(cc, bdReceived.abs(), bdEstCommission.abs(), bdEstOverage.abs());
			cc.negateEarnings();
		}
		else 
		{
			payoutRule(cc, bdReceived, bdEstCommission, bdEstOverage);
		}
		cc.apply(paycheck);
	}
	
	void payoutRule(CurrentCredit cc, BigDecimal bdReceived, BigDecimal bdEstCommission, BigDecimal bdEstOverage)
	{
		if (bdEstCommission == null)
			bdEstCommission = BigDecimal.ZERO;
		if (bdEstOverage == null)
			bdEstOverage = BigDecimal.ZERO;

		BigDecimal bdEstEarn = BDMath.add(bdEstCommission, bdEstOverage); 
		
		// A null or zero estimate sum would make the ratios divide by zero, so all of received
		// goes to commission: estimates of 0 and 0 with received 100 give commission 100 and
		// overage 0.
		if (bdEstEarn == null || bdEstEarn.doubleValue() == 0d)
		{
			// Use received as Commission-Credit
			cc.setCommissionCredit(bdReceived);
			cc.setOverageCredit(BigDecimal.ZERO);
		}
		else
		{
			// split received in proportion to the estimated commission and overage
			double dEstEarn = bdEstEarn.doubleValue();
			double dRComm = bdEstCommission.doubleValue() / dEstEarn;
			double dROver = bdEstOverage.doubleValue() / dEstEarn;
					
			double dReceived = bdReceived.doubleValue();
			cc.setCommissionCredit(new BigDecimal(dRComm * dReceived));
			cc.setOverageCredit(new BigDecimal(dROver * dReceived));
		}
	}	
}
