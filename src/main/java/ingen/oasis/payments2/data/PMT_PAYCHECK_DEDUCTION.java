/*
 * Represents one deduction row on a paycheck document. Deductions are created under a document,
 * which copies its four key fields, or loaded from PMT_PAYCHECK_DEDUCTION rows, either by the
 * document's full key or by adjustment account and adjustment sequence. The document later
 * renumbers and inserts them.
 */
package ingen.oasis.payments2.data;

import istad.chs.UserContext;
import istad.chs.data._PMT_PAYCHECK_DEDUCTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class PMT_PAYCHECK_DEDUCTION extends _PMT_PAYCHECK_DEDUCTION
{
	/**
	 * Owning document; null when loaded by adjustment account, where rows may belong to different
	 * documents.
	 */
	PMT_PAYCHECK_DOCUMENT document;
	
	public PMT_PAYCHECK_DEDUCTION(PMT_PAYCHECK_DOCUMENT d) throws SQLException
	{
		document = d;
		// Key fields come from the document so the row is written under that document's DBID,
		// PaycheckID, AccountID and RepresentativeID.
		setDBID(d.getDBID());
		setPaycheckID(d.getPaycheckID());
		setAccountID(d.getAccountID());
		setRepresentativeID(d.getRepresentativeID());
	}
	
	@SuppressWarnings("resource")
	PMT_PAYCHECK_DEDUCTION(PMT_PAYCHECK_DOCUMENT d, ResultSet res) throws SQLException
	{
		document = d;
		set(res);
	}
	
	public static ArrayList<PMT_PAYCHECK_DEDUCTION> getMatchingRows(
			UserContext context, PMT_PAYCHECK_DOCUMENT d) throws SQLException
	{
		String strQuery =
				" SELECT " +
				getSelectListS() +
				" FROM PMT_PAYCHECK_DEDUCTION" +
				"  WHERE DBID = " +
				quote(d.getDBID()) +
				" AND PaycheckID = " +
				d.getPaycheckID() +
				" AND AccountID = " +
				quote(d.getAccountID()) +
				" AND RepresentativeID = " +
				quote(d.getRepresentativeID());
		ArrayList<PMT_PAYCHECK_DEDUCTION> v =
				new ArrayList<PMT_PAYCHECK_DEDUCTION>();
		try(Statement stmt = context.getAnyConnection().createStatement();
			ResultSet res = stmt.executeQuery(strQuery))
		{
			while (res.next())
			{
				// Each row is tied to the same document object d passed in.
				v.add(new PMT_PAYCHECK_DEDUCTION(d, res));
			}
		}
		return v;
	}
	
	public static ArrayList<PMT_PAYCHECK_DEDUCTION> getAccountAdjustments(
			UserContext context, String strAdjustmentAccountID, int nAdjustmentSequenceID)
			throws SQLException
			{
				// Selects every deduction that refers to the given adjustment account and
				// adjustment sequence, across all paychecks.
				String strQuery =
						" SELECT " +
						getSelectListS() +
						" FROM PMT_PAYCHECK_DEDUCTION" +
						"  WHERE AdjustmentAccountID = " +
						quote(strAdjustmentAccountID) +
						" AND AdjustmentSequenceID = " +
						nAdjustmentSequenceID;
				ArrayList<PMT_PAYCHECK_DEDUCTION> v =
						new ArrayList<PMT_PAYCHECK_DEDUCTION>();
				try(Statement stmt = context.getAnyConnection().createStatement();
					ResultSet res = stmt.executeQuery(strQuery))
				{
					while (res.next())
					{
						// Null document: these rows are not attached to any loaded document.
						v.add(new PMT_PAYCHECK_DEDUCTION(null, res));
					}
				}
		return v;
	}

}
