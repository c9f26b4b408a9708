/*
 * Builds and saves a new account paycheck from invoices whose posted payments were received in the
 * chosen timeframes. It runs as a monitored process on its own cloned connection. run lists the
 * matching invoices, then makes three passes over them (totals, reversals, payouts), committing
 * after each invoice and updating the monitor's progress. It then adds deductions for adjustments
 * not yet fully paid and saves the paycheck. stop sets a volatile flag that is checked after each
 * invoice; the remaining steps are skipped, but whatever was built is still saved. isStopped
 * reports whether run has returned.
 */
package ingen.oasis.paychecks.awi.editor.create;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IWaitForMeProcess;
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
import norian.math.BDMath;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class Create_thread implements IWaitForMeProcess {
    IControlRegistry cr;
    WaitForMeMonitor mon;
    PMT_PAYCHECK     paycheck;
    ProcessInstruction pi;

    boolean         bRunning = false;
    boolean         bRan = false;
    /**
     * Volatile because stop is called from another thread while run polls this flag.
     */
    volatile boolean bStop = false;       // It was asked for to stop
    boolean         bCompleted = false;
    boolean         bOpen = true;




    public Create_thread(IControlRegistry cr, final WaitForMeMonitor mon, ProcessInstruction pi) {
        this.cr = cr;
        this.mon = mon;
        this.pi = pi;
    }


    public void setOpen(boolean b) {
        bOpen = b;
    }

    public PMT_PAYCHECK getPaycheck() {
        return paycheck;
    }



    @Override
    public void run(UserContext contextP)  {
        // Try-with-resources closes the cloned connection context when run ends, whether it
        // succeeds or fails.
        try(UserContext contextT = contextP.cloneNewConnection()) {
            bRunning = true;

            mon.setStatus(0, "Identifying invoices ... ");

            ArrayList<Invoice> alInvoices = getInvoices(contextT);

            contextT.commit();

            if(alInvoices.isEmpty() == false) {
                // Each invoice counts three steps, one per pass, and the adjustments step adds one
                // more. For example, with 2 invoices the total is 6: the passes report 0, 16, 33,
                // 50, 66 and 83 by integer division, and the adjustments step reports 100*6/6 =
                // 100.
                int nTotalCount = alInvoices.size() * 3;
                int nCount = 0;

                paycheck = new PMT_PAYCHECK(contextT, PMT_PAYCHECK.TYPE_ACCOUNT);
                paycheck.setCommissionsTimeframe(pi.getCommissionPaymentReceivedTF());
                paycheck.setResellTimeframe(pi.getResellPaymentReceivedTF());
                paycheck.setAdjustmentsTimeframe(pi.getAdjustmentDateTF());

                //.................................Calculate totals.
                for(Invoice i:alInvoices) {
                    mon.setStatus(100 * nCount++ /nTotalCount, "Processing invoice totals ... ");

                    i.calculateTotals();
                    contextT.commit();

                    // The check comes after the commit, so the invoice being processed is finished
                    // and committed before the pass breaks off.
                    if(bStop) {
                        break;
                    }
                }
                //.................................Checks for reversals.
                if(bStop == false) {
                    for(Invoice i:alInvoices) {
                        mon.setStatus(100 * nCount++ /nTotalCount, "Checking reversals ... " );

                        i.doReversals(contextT, paycheck);

                        contextT.commit();

                        if(bStop) {
                            break;
                        }
                    }
                }

                //.................................Puts payouts on the paycheck document.
                if(bStop == false) {
                    for(Invoice i:alInvoices) {
                        mon.setStatus(100 * nCount++ /nTotalCount, "Paying invoices ...");

                        i.doPayout(contextT, paycheck);

                        contextT.commit();

                        if(bStop) {
                            break;
                        }
                    }
                }

                //.................................Apply adjustments.
                if(bStop == false) {
                    mon.setStatus(100 * nCount++ /nTotalCount, "Applying adjustments ...");

                    // A null adjustment timeframe skips adjustments entirely.
                    if(pi.getAdjustmentDateTF() != null) {
                        CHSC_ACCOUNTADJUSTMENT[] adjs = CHSC_ACCOUNTADJUSTMENT.getRowsForAccountDuringTimeframe(contextT, null, pi.getAdjustmentDateTF());

                        Quote q = Quote.getInstance(contextT.getAnyConnection());

                        for(CHSC_ACCOUNTADJUSTMENT adj:adjs) {


                            //.........................Make sure it wasn't already paid.
                            BigDecimal bdHistory =
                                    SQL.getBigDecimal(contextT.getAnyConnection()
                                            , " SELECT SUM(AmountPaid) "
                                            + " FROM PMT_PAYCHECK_DEDUCTION "
                                            + " WHERE AdjustmentAccountID = " + q.quote(adj.getAccountID())
                                            + " AND AdjustmentSequenceID = " + adj.getSequence());

                            // The amount still owed is the negated adjustment total less what
                            // earlier paycheck deductions already paid. For example, a total of
                            // -50 with 20 already paid leaves 30.
                            BigDecimal bdDelta = BDMath.subtract(adj.getTotalPrice().negate(), bdHistory);

                            // A zero delta means the adjustment is fully paid, so no deduction is
                            // added.
                            if(bdDelta != null && bdDelta.doubleValue() != 0.0) {
                                //.........................Construct.
                                PMT_PAYCHECK_DOCUMENT doc =  paycheck.getDocument(contextT,adj.getAccountID(), true);
                                PMT_PAYCHECK_DEDUCTION ded = doc.addDeduction();

                                ded.setAdjustmentAccountID(adj.getAccountID());
                                ded.setAdjustmentSequenceID(adj.getSequence());
                                ded.setAmountPaid(bdDelta);

                                ded.setDescription(adj.getDescription());
                                ded.setPONumber(adj.getPONumber());
                                ded.setInvoiceNumber(adj.getInvoiceNumber());
                            }
                        }
                    }
                }


                mon.setStatus(100, "Saving new paycheck ... ");

                // Reached after a stop as well, so a partly built paycheck is saved.
                paycheck.save(contextT.getAnyConnection());
            } else {
                // Only an open thread posts this comment. CreateDialog_process sets open to false.
                if(bOpen) {
                    mon.setComments("No invoices were found matching criteria." );
                }
            }

            bCompleted = true;
        }catch(Exception ex) {
           // Errors are reported through the caller's context, and bCompleted stays false.
           contextP.notify(cr,"Error creating paychecks",ex);
        }

         // Runs after both success and a caught error, so isStopped turns true once run returns.
         bRunning = false;
         bRan = true;
    }


    @Override
    public void stop() {
        bStop = true;
    }

    @Override
    public boolean isStopped() {
        // Reports that run has finished, not whether stop was called.
        return bRan;
    }


    /**
     * Creates one Invoice per result row, from the database ID and the invoice ID. The statement
     * and result set are closed before returning.
     */
    ArrayList<Invoice> getInvoices(UserContext context) throws SQLException {
        ArrayList<Invoice> al = new ArrayList<Invoice>();
        String str = getAllInvoicesWithPaymentQuery(context);

        try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet res = stmt.executeQuery(str)) {
            while(res.next()) {
                al.add(new Invoice(context, pi, res.getString(1),res.getInt(2)));
            }
        }

        return al;
    }

    /**
     * Joins invoices to their payments through the payment links and keeps only posted payments.
     */
    String getAllInvoicesWithPaymentQuery(UserContext context) {
        String str =
                " SELECT CHSC_INVOICE.DBID, CHSC_INVOICE.InvoiceID "
                      + " FROM CHSC_INVOICE, CHSC_PAYMENTLINK, CHSC_PAYMENT "
                      + " WHERE CHSC_INVOICE.DBID = CHSC_PAYMENTLINK.InvoiceDBID "
                      + " AND CHSC_INVOICE.InvoiceID = CHSC_PAYMENTLINK.InvoiceID "
                      + " AND CHSC_PAYMENT.DBID = CHSC_PAYMENTLINK.DBID "
                      + " AND CHSC_PAYMENT.PaymentID = CHSC_PAYMENTLINK.PaymentID ";

        //.................................Only posted payments.
        str += " AND CHSC_PAYMENT.Posted = 'Y' ";

        //.................................Timeframes
        if(pi.hasTimeframe()) {
            FromToTimeframe_data fttfCommissionPaymentReceived = new FromToTimeframe_data();

            fttfCommissionPaymentReceived.parse(pi.getCommissionPaymentReceivedTF());

            FromToTimeframe_data fttfResellPaymentReceived = new FromToTimeframe_data();

            fttfResellPaymentReceived.parse(pi.getResellPaymentReceivedTF());

            String strResell = fttfResellPaymentReceived.getQuery(context.getAnyConnection()
                            , "CHSC_PAYMENT.DateReceived"
                            , context.getDBTime());

            String strCommission = fttfCommissionPaymentReceived.getQuery(context.getAnyConnection()
                            , "CHSC_PAYMENT.DateReceived"
                            , context.getDBTime());

            str += " AND (";

            // The resell timeframe filters buy/sell payments and the commission timeframe filters
            // all other payments. When both are given, either match qualifies the row.
            if(NString.blank(strResell) == false && NString.blank(strCommission) == false) {
                str+= " (CHSC_PAYMENT.BuySell = 'Y' AND " + strResell + ")";
                str+= "   OR  (CHSC_PAYMENT.BuySell <> 'Y' AND " + strCommission + ")";
            } else if (NString.blank(strResell) == false) {
                str+= " CHSC_PAYMENT.BuySell = 'Y' AND " + strResell + "";
            } else if (NString.blank(strCommission) == false) {
                str+= " CHSC_PAYMENT.BuySell <> 'Y' AND " + strCommission + "";
            }

            str += " )";
        }


        

        return str;
    }


}
