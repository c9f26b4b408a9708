/*
 * Represents one invoice link row of a paycheck document, holding commission, overage and margin
 * credit and take amounts. Links are either created for a document, which copies its four key
 * fields, or read from PMT_PAYCHECKLINK rows. Rows can be looked up by the document's full key or
 * by the linked invoice's DBID and ID. Per-link totals add the three credit fields or the three
 * take fields.
 */
package ingen.oasis.payments2.data;

import istad.chs.UserContext;
import istad.chs.data._PMT_PAYCHECKLINK;
import istad.chs.payments.CHSC_INVOICE;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.math.BDMath;

public class PMT_PAYCHECKLINK extends _PMT_PAYCHECKLINK
{
	/**
	 * Owning document; null for links loaded by invoice, since those rows may belong to any
	 * document.
	 */
	PMT_PAYCHECK_DOCUMENT document;
	
	public PMT_PAYCHECKLINK(PMT_PAYCHECK_DOCUMENT d) throws SQLException
	{
		document = d;
		// The link takes the document's DBID, PaycheckID, AccountID and RepresentativeID so its
		// row sits under that document's key.
		setDBID(d.getDBID());
		setPaycheckID(d.getPaycheckID());
		setAccountID(d.getAccountID());
		setRepresentativeID(d.getRepresentativeID());
	}
	
	@SuppressWarnings("resource")
	PMT_PAYCHECKLINK(PMT_PAYCHECK_DOCUMENT d, ResultSet res) throws SQLException
	{
		document = d;
		set(res);
	}
	
	// get list of all matching invoice links for this paycheck document
	public static ArrayList<PMT_PAYCHECKLINK> getMatchingRows(
			UserContext context, PMT_PAYCHECK_DOCUMENT d) throws SQLException
	{
		String strQuery =
		" SELECT " +
		getSelectListS() +
		" FROM PMT_PAYCHECKLINK" +
		"  WHERE DBID = " +
		quote(d.getDBID()) +
		" AND PaycheckID = " +
		d.getPaycheckID() +
		" AND AccountID = " +
		quote(d.getAccountID()) +
		" AND RepresentativeID = " +
		quote(d.getRepresentativeID());

		ArrayList<PMT_PAYCHECKLINK> v = new ArrayList<PMT_PAYCHECKLINK>();

		try(Statement stmt = context.getAnyConnection().createStatement();
			ResultSet res = stmt.executeQuery(strQuery))
		{
			while (res.next())
			{
				// Each row becomes a link tied to the same document object d.
				v.add(new PMT_PAYCHECKLINK(d, res));
			}
		}
		return v;
	}
	
	// get links for an invoice
	public static ArrayList<PMT_PAYCHECKLINK> getMatchingRows(
			UserContext context, CHSC_INVOICE inv) throws SQLException
	{
		String strQuery =
		" SELECT " +
		getSelectListS() +
		" FROM PMT_PAYCHECKLINK" +
		"  WHERE InvoiceDBID = " +
		quote(inv.getDBID()) +
		" AND InvoiceID = " +
		inv.getInvoiceID();

		ArrayList<PMT_PAYCHECKLINK> v = new ArrayList<PMT_PAYCHECKLINK>();

		try(Statement stmt = context.getAnyConnection().createStatement();
			ResultSet res = stmt.executeQuery(strQuery))
		{
			while (res.next())
			{
				// Passing null means these links have no owning document in memory.
				v.add(new PMT_PAYCHECKLINK(null, res));
			}
		}
		return v;
	}
	
	public BigDecimal getTotalCredit()
	{
		// Sum of the three credit components for this one link, as combined by BDMath.add.
		return BDMath.add(	getCommissionCredit(),
							getOverageCredit(),
							getMarginCredit());
	}
	
	public BigDecimal getTotalTake()
	{
		return BDMath.add(	getCommissionTake(),
							getOverageTake(),
							getMarginTake());
	}
}
