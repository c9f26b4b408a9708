/*
 * Loads the total sales, commission, overage and margin credit already recorded in
 * PMT_PaycheckLink for one invoice and one account. It runs a single aggregate query in the
 * constructor and exposes the four sums and the account ID through getters. Callers in this
 * package negate these totals to build reversals.
 */
package ingen.oasis.payments2.payday.create;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PreviousCredit
{
    /**
     * The account whose earlier credit is summed. It is kept exactly as passed in.
     */
    private String strAccountID;
    /**
     * Each sum stays null when the query returns no row or SQL SUM finds no matching rows, so
     * callers must check for null before using it.
     */
    private BigDecimal bdSalesCredit;
    private BigDecimal bdCommissionCredit;
    private BigDecimal bdOverageCredit;
    private BigDecimal bdMarginCredit;
    
    //------------------------------------------------------------------------
    public PreviousCredit(UserContext context, Invoice inv, String strAccountID)
        throws SQLException
    {
        this.strAccountID = strAccountID;

        // The invoice database ID and account ID are quoted as strings, while the invoice ID is
        // inserted unquoted.
        String strQuery =
            " SELECT SUM(SalesCredit), SUM(CommissionCredit)," +
            " SUM(OverageCredit), SUM(MarginCredit) " + 
            " FROM PMT_PaycheckLink " +
            " WHERE InvoiceDBID = " + DBObject.quote(inv.getInvoiceDBID()) +
            " AND InvoiceID = " + inv.getInvoiceID() +
            " AND AccountID = " + DBObject.quote(strAccountID);
        
        // try-with-resources closes both the statement and the result set even when the query
        // fails. The SQLException still reaches the caller.
        try (Statement stmt = context.getAnyConnection().createStatement();
            ResultSet rset = stmt.executeQuery(strQuery))
            {
                // An aggregate query without GROUP BY yields at most one row, so only the first
                // row is read.
                if (rset.next())
                {
                    // Columns are read by position in the SELECT order: sales, commission,
                    // overage, then margin.
                    bdSalesCredit = rset.getBigDecimal(1);
                    bdCommissionCredit = rset.getBigDecimal(2);
                    bdOverageCredit = rset.getBigDecimal(3);
                    bdMarginCredit = rset.getBigDecimal(4);
                }
            }
        }
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public String getAccountID()
    {
        return strAccountID;
    }// getAccountID
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public BigDecimal getSalesCredit()
    {
        return bdSalesCredit;
    }// getSalesCredit
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public BigDecimal getCommissionCredit()
    {
        return bdCommissionCredit;
    }// getCommissionCredit
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public BigDecimal getOverageCredit()
    {
        return bdOverageCredit;
    }// getOverageCredit
    //------------------------------------------------------------------------


    //------------------------------------------------------------------------
    public BigDecimal getMarginCredit()
    {
        return bdMarginCredit;
    }// getMarginCredit
    //------------------------------------------------------------------------


// ----------------------------------------------------------------------------
}// class PreviousCredit
