/*
 * Builds one account paycheck, as a worker job, from the invoices whose posted payments fall
 * inside the requested date ranges. run takes its own connection, marks the job Running, calls
 * doProcess, stores jResponse as the result and marks it Complete; any exception instead marks
 * Error and appends the stack trace to the message. doProcess parses three ranges and loads the
 * invoices. It then makes three passes over them (totals, reversals, payouts), adds adjustment
 * deductions and saves, checking for cancellation between steps and reporting progress to the
 * monitor.
 */
package ingen.oasis.paychecks.awi.dialogs.api;

import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.paychecks.awi.editor.create.Invoice;
import ingen.oasis.paychecks.awi.editor.create.ProcessInstruction;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DEDUCTION;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNTADJUSTMENT;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe_data;
import norian.json.JObject;
import norian.math.BDMath;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class NewPaycheckThread implements Runnable
{
	UserContext context;
	public static final int STATUS_NONE = 0;
	public static final int STATUS_NO_SERVER = -1;
	public static final int STATUS_UPDATES = 1;

	JObject jRequest;
	JObject jCommissionPaymentReceived;
	JObject jResellPaymentReceived;
	JObject jAdjustmentDate;
	/**
	 * Collects what the client gets back (ThreadID, Message, Created, PaycheckURI); run hands it
	 * to the handler as PaycheckData.
	 */
	JObject jResponse = new JObject();
	PMT_PAYCHECK paycheck = null;

	String strThreadID;
	IMonitor mon;

	public NewPaycheckThread(UserContext context, IMonitor mon, JObject jRequest, String strThreadID)
	{
		this.context = context;
		this.mon = mon;
		this.jRequest = jRequest;
		this.strThreadID = strThreadID;
		jResponse.set("ThreadID", strThreadID);
	}

	public void run()
	{
		// The cloned context is closed when the job ends, whether it succeeds or throws.
		try(UserContext contextT = context.cloneNewConnection())
		{
			// First go to running
			NewPaycheckHandler.getInstance().updateStatus(getThreadID(), "Running");
			
			// doProcess for running
			doProcess(contextT);
			
			// Set results out
			NewPaycheckHandler.getInstance().setResult(getThreadID(), jResponse);
			
			// go to complete
			NewPaycheckHandler.getInstance().updateStatus(getThreadID(), "Complete");
		}
		catch(Exception ex)
		{
			// Both calls return quietly if the job was cancelled, so a failure after cancelling
			// shows only in the log, not in the status map.
			NewPaycheckHandler.getInstance().updateStatus(getThreadID(), "Error");
			NewPaycheckHandler.getInstance().updateMessage(getThreadID(), Debug.getInstance().getStackTrace(ex));
			Debug.getInstance().log(ex);
		}
	}

	public String getThreadID() { return strThreadID; }

	/**
	 * Returns true only after the paycheck is saved; a cancel returns false at once without
	 * setting Created or saving the paycheck.
	 */
	boolean doProcess(UserContext context) throws Exception
	{
		try(UserContext contextT = context.startTransaction())
		{
			boolean bCreated = false;

			JObject jData = getRequest(jRequest);

			jCommissionPaymentReceived = jData.getObjectForKey("commissionePaymentReceived");
			jResellPaymentReceived = jData.getObjectForKey("resellPaymentReceived");
			jAdjustmentDate = jData.getObjectForKey("adjustmentDate");

			// A range with both ends open becomes null.
			String strCommissionPaymentReceived = getTimeframe(jCommissionPaymentReceived);
			String strResellPaymentReceived = getTimeframe(jResellPaymentReceived);
			String strAdjustmentDate = getTimeframe(jAdjustmentDate);

			ProcessInstruction pi = new ProcessInstruction();
			pi.setCommissionPaymentReceivedTF(strCommissionPaymentReceived);
			pi.setResellPaymentReceivedTF(strResellPaymentReceived);
			pi.setAdjustmentDateTF(strAdjustmentDate);

			if (pi.hasTimeframe())
			{
				ArrayList<Invoice> alInvoices = getInvoices(contextT, pi);
				contextT.commit();

				if(alInvoices.isEmpty())
				{
					jResponse.set("Message", "No invoices were found matching criteria");
				}
				else
				{
					// Progress counts three steps per invoice: with 4 invoices nTotalCount is 12,
					// the first status reads 100*0/12 = 0, the seventh (first payout) reads
					// 100*6/12 = 50, and the adjustment step, at nCount 12, reads 100.
					int nTotalCount = alInvoices.size() * 3;
					int nCount = 0;

					paycheck = new PMT_PAYCHECK(contextT, PMT_PAYCHECK.TYPE_ACCOUNT);
					paycheck.setCommissionsTimeframe(pi.getCommissionPaymentReceivedTF());
					paycheck.setResellTimeframe(pi.getResellPaymentReceivedTF());
					paycheck.setAdjustmentsTimeframe(pi.getAdjustmentDateTF());

					for (Invoice i : alInvoices)
					{
						// Checked before each invoice, so a cancel takes effect within one
						// invoice's work; returning here skips the remaining passes and the save.
						if (NewPaycheckHandler.getInstance().isCancelled(getThreadID())) return false;
						mon.setStatus(100 * nCount++ / nTotalCount, "Processing invoice totals ... ");
						i.calculateTotals();
						// Each invoice's work is committed on its own, not together with the
						// paycheck save.
						contextT.commit();
					}

					for (Invoice i : alInvoices)
					{
						if (NewPaycheckHandler.getInstance().isCancelled(getThreadID())) return false;
						mon.setStatus(100 * nCount++ / nTotalCount, "Checking reversals ... ");
						i.doReversals(contextT, paycheck);
						contextT.commit();
					}

					for (Invoice i : alInvoices)
					{
						if (NewPaycheckHandler.getInstance().isCancelled(getThreadID())) return false;
						mon.setStatus(100 * nCount++ / nTotalCount, "Paying invoices ...");
						i.doPayout(contextT, paycheck);
						contextT.commit();
					}

					mon.setStatus(100 * nCount++ / nTotalCount, "Applying adjustments ...");
					if (pi.getAdjustmentDateTF() != null)
					{
						// Apply adjustments in this time frame
						CHSC_ACCOUNTADJUSTMENT[] adjs = CHSC_ACCOUNTADJUSTMENT.getRowsForAccountDuringTimeframe(contextT, null, pi.getAdjustmentDateTF());
						Quote q = Quote.getInstance(contextT.getAnyConnection());
						// For each adjustment, the query sums the deductions already paid against
						// it, keyed by its account and sequence.
						for (CHSC_ACCOUNTADJUSTMENT adj : adjs)
						{
							// Previously paid through this adjustment?
							BigDecimal bdHistory = SQL.getBigDecimal(contextT.getAnyConnection()
									, " SELECT SUM(AmountPaid)"
									+ " FROM PMT_PAYCHECK_DEDUCTION"
									+ " WHERE AdjustmentAccountID = " + q.quote(adj.getAccountID())
									+ " AND AdjustmentSequenceID = " + adj.getSequence());

							// The new total adjustment is the negated adj.getTotalPrice().  Subtract out bdHistory
							BigDecimal bdDelta = BDMath.subtract(adj.getTotalPrice().negate(), bdHistory);
							// Example: a total price of 50 with -30 already deducted gives -50 -
							// (-30) = -20, so only the outstanding -20 is added; once earlier
							// deductions reach -50 the delta is 0 and the adjustment is skipped.
							if (bdDelta == null || bdDelta.doubleValue() == 0) continue;

							// Deductions go on the paycheck document for the adjustment's own
							// account.
							PMT_PAYCHECK_DOCUMENT doc = paycheck.getDocument(contextT, adj.getAccountID(), true);
							PMT_PAYCHECK_DEDUCTION ded = doc.addDeduction();
							ded.setAdjustmentAccountID(adj.getAccountID());
							ded.setAdjustmentSequenceID(adj.getSequence());
							ded.setAmountPaid(bdDelta);

							ded.setDescription(adj.getDescription());
							ded.setPONumber(adj.getPONumber());
							ded.setInvoiceNumber(adj.getInvoiceNumber());
						}
					}

					// Last cancellation check; a cancel after this point no longer stops the save.
					if (NewPaycheckHandler.getInstance().isCancelled(getThreadID())) return false;
					mon.setStatus(100, "Saving new paycheck ... ");
					paycheck.save(contextT.getAnyConnection());
					contextT.commit();
					bCreated = true;

					URICreator uri = new URICreator(paycheck);
					// The client gets a page link to the saved paycheck.
					jResponse.set("PaycheckURI", "?PageID=" + uri.getEncodedURI());

				}
			}
			else
			{
				jResponse.set("Message", "Must select a date range to create paychecks");
			}
			// Reached only when not cancelled, so Created is false exactly when no range was given
			// or no invoices matched.
			jResponse.set("Created", bCreated);
			return bCreated;
		}
	}

	/**
	 * Accepts the ranges either wrapped in a "data" object or at the top level of the request.
	 */
	private JObject getRequest(JObject jRequest)
	{
		if (jRequest.getObjectForKey("data") != null) return jRequest.getObjectForKey("data");
		return jRequest;
	}

	/**
	 * Gets a request date object and returns the equivalent timeframe string
	 * E.g. dateObject = { "startDate" : "From", "endDate" : "To" }
	 * dateRange = null
	 * E.g. dateObject = { "startDate" : "12/08/2016", "endDate" : "To" }
	 * dateRange = "12/08/2016:12/08/2016"
	 * E.g. dateObject = { "startDate" : "From", "endDate" : "12/12/2016" }
	 * dateRange = "12/12/2016:12/12/2016"
	 * E.g. dateObject = { "startDate" : "12/08/2016", "endDate" : "12/12/2016" }
	 * dateRange = "12/08/2016:12/12/2016"
	 *
	 * @return dateRange
	 */
	private String getTimeframe(JObject jDate)
	{
		String strTimeFrame = "";
		String strStart = jDate.getStringForKey("startDate");
		String strEnd = jDate.getStringForKey("endDate");

		// Blank values and the placeholders "From" and "To" count as an open end.
		if (NString.isBlank(strStart) || NString.equals(strStart, "From")) { strStart = null; }
		if (NString.isBlank(strEnd) || NString.equals(strEnd, "To")) { strEnd = null; }

		if (strStart == null && strEnd == null){ strTimeFrame = null; }
		else if (strStart == null) { strTimeFrame = strEnd + ":" + strEnd; }
		else if (strEnd == null) { strTimeFrame = strStart + ":" + strStart; }
		else { strTimeFrame = strStart + ":" + strEnd; }

		return strTimeFrame;
	}

	/**
	 * Return all invoices that have payments related to it
	 */
	private ArrayList<Invoice> getInvoices(UserContext context, ProcessInstruction pi)
			throws SQLException
	{
		// The query has no DISTINCT, so an invoice linked to several matching payments yields one
		// row, and one Invoice, per link.
		ArrayList<Invoice> alInvoices = new ArrayList<Invoice>();

		String strQuery = getAllInvoicesWithPaymentQuery(context, pi);

		// Statement and result set are closed on exit, even when the query fails.
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			while (res.next())
			{
				// Column 1 is the invoice DBID and column 2 its InvoiceID, in the order the query
				// selects them.
				alInvoices.add(new Invoice(context, pi, res.getString(1), res.getInt(2)));
			}
		}

		return alInvoices;
	}

	private String getAllInvoicesWithPaymentQuery(UserContext context, ProcessInstruction pi)
	{
		// Joins each invoice to its payments through CHSC_PAYMENTLINK on both the DBID and the ID
		// columns, and keeps posted payments only.
		String strQuery = " SELECT CHSC_INVOICE.DBID, CHSC_INVOICE.InvoiceID "
				+ " FROM CHSC_INVOICE, CHSC_PAYMENTLINK, CHSC_PAYMENT "
				+ " WHERE CHSC_INVOICE.DBID = CHSC_PAYMENTLINK.InvoiceDBID "
				+ " AND CHSC_INVOICE.InvoiceID = CHSC_PAYMENTLINK.InvoiceID "
				+ " AND CHSC_PAYMENT.DBID = CHSC_PAYMENTLINK.DBID "
				+ " AND CHSC_PAYMENT.PaymentID = CHSC_PAYMENTLINK.PaymentID "
				+ " AND CHSC_PAYMENT.Posted = 'Y' ";

		// Payments with BuySell 'Y' are filtered by the resell range and all others by the
		// commission range; with both ranges set, either branch may match. The adjustment range
		// plays no part in choosing invoices.
		if (pi.hasTimeframe())
		{
			FromToTimeframe_data fttfCommissionPaymentReceived = new FromToTimeframe_data();
			fttfCommissionPaymentReceived.parse(pi.getCommissionPaymentReceivedTF());

			FromToTimeframe_data fttfResellPaymentReceived = new FromToTimeframe_data();
			fttfResellPaymentReceived.parse(pi.getResellPaymentReceivedTF());

			// Both conditions test CHSC_PAYMENT.DateReceived and are given the database's current
			// time.
			String strResell = fttfResellPaymentReceived.getQuery(
					context.getAnyConnection(), "CHSC_PAYMENT.DateReceived", context.getDBTime());
			String strCommission = fttfCommissionPaymentReceived.getQuery(
					context.getAnyConnection(), "CHSC_PAYMENT.DateReceived", context.getDBTime());

			strQuery += " AND (";

			if (!NString.isBlank(strResell) && !NString.isBlank(strCommission))
			{
				strQuery += " (CHSC_PAYMENT.BuySell = 'Y' AND " + strResell + ")";
				strQuery += "   OR  (CHSC_PAYMENT.BuySell <> 'Y' AND " + strCommission + ")";
			}
			else if (!NString.isBlank(strResell))
			{
				strQuery += " CHSC_PAYMENT.BuySell = 'Y' AND " + strResell + "";
			}
			else if (!NString.isBlank(strCommission))
			{
				strQuery += " CHSC_PAYMENT.BuySell <> 'Y' AND " + strCommission + "";
			}
			strQuery += " )";
		}
		return strQuery;
	}
}
