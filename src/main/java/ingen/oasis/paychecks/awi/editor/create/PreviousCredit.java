/*
 * Sums the credits already recorded in PMT_PaycheckLink for one invoice and account, using one
 * aggregate query run in the constructor. The getters only return those sums. ProcessSellInvoice
 * uses them to build negating reversals.
 */
package ingen.oasis.paychecks.awi.editor.create;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PreviousCredit
{
	private String strAccountID;
	private BigDecimal bdSalesCredit;
	private BigDecimal bdCommissionCredit;
	private BigDecimal bdOverageCredit;
	private BigDecimal bdMarginCredit;
	
	public PreviousCredit(UserContext context, Invoice inv, String strAccountID) throws SQLException
	{
		this.strAccountID = strAccountID;
		String strQuery = 
			" SELECT SUM(SalesCredit), SUM(CommissionCredit), SUM(OverageCredit), SUM(MarginCredit) " +
			" FROM PMT_PaycheckLink " + 
			" WHERE InvoiceDBID = " + DBObject.quote(inv.getInvoiceDBID()) + 
			" AND InvoiceID = " + inv.getInvoiceID() +
			" AND AccountID = " + DBObject.quote(strAccountID);
		// Try-with-resources closes the statement and result set; the connection from the context
		// stays open.
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			// An aggregate query yields one row, but SUM over no matching links returns SQL NULL.
			// In that case the credit fields are null, and callers must check before negating.
			if (rset.next())
			{
				this.bdSalesCredit = rset.getBigDecimal(1);
				this.bdCommissionCredit = rset.getBigDecimal(2);
				this.bdOverageCredit = rset.getBigDecimal(3);
				this.bdMarginCredit = rset.getBigDecimal(4);
			}	
		}
	}
	
	public String getAccountID() { return strAccountID; }
	public BigDecimal getSalesCredit() { return bdSalesCredit; }
	public BigDecimal getCommissionCredit() { return bdCommissionCredit; }
	public BigDecimal getOverageCredit() { return bdOverageCredit; }
	public BigDecimal getMarginCredit() { return bdMarginCredit; }
}
