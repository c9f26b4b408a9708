/*
 * Holds one paycheck's section for a single account or representative, with its invoice links and
 * deductions kept in memory lists. A new document picks which ID to fill from the paycheck's mode;
 * a loaded one fetches its links and deductions by the same four-part key. Totals are summed from
 * the lists with BDMath. insert rewrites the child rows: it deletes those stored under the key,
 * inserts the current links and renumbered deductions, then the document row itself.
 */
package ingen.oasis.payments2.data;

import istad.chs.UserContext;
import istad.chs.data._PMT_PAYCHECK_DOCUMENT;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.math.BDMath;

public class PMT_PAYCHECK_DOCUMENT extends _PMT_PAYCHECK_DOCUMENT
{
	/**
	 * Placeholder written into whichever of AccountID or RepresentativeID is not used, so both key
	 * columns hold a value.
	 */
	static final String NONE = "none";
	
	PMT_PAYCHECK paycheck;
	ArrayList<PMT_PAYCHECKLINK> vLinks;
	ArrayList<PMT_PAYCHECK_DEDUCTION> vDeductions;
 	
	public PMT_PAYCHECK_DOCUMENT(
			PMT_PAYCHECK p, String strID) throws SQLException
	{
		paycheck = p;
		setDBID(p.getDBID());
		setPaycheckID(p.getPaycheckID());
		// By account: strID is the account and the representative is "none"; by representative,
		// the reverse. If neither mode holds, both stay unset.
		if (paycheck.isByAccount())
		{
			setAccountID(strID);
			setRepresentativeID(NONE);
		}
		else
		if (paycheck.isByRepresentative())
		{
			setAccountID(NONE);
			setRepresentativeID(strID);
		}
		vLinks = new ArrayList<PMT_PAYCHECKLINK>();
		vDeductions = new ArrayList<PMT_PAYCHECK_DEDUCTION>();
	}
	
	public PMT_PAYCHECKLINK getLink(
			String strInvoiceDBID, int nInvoiceID,
			boolean bCreate) throws SQLException
	{
		PMT_PAYCHECKLINK link = null;
		for (PMT_PAYCHECKLINK l : vLinks)
		{
			// Scans the whole list, so with duplicate keys the last match wins; each link must
			// have a non-null invoice DBID.
			if (l.getInvoiceDBID().equals(strInvoiceDBID) &&
				l.getInvoiceID() == nInvoiceID)
			{
				link = l;
			}
		}
		// With bCreate, a missing link is created under this document and appended; without it the
		// result may be null.
		if (link == null && bCreate)
		{
			link = new PMT_PAYCHECKLINK(this);
			link.setInvoiceDBID(strInvoiceDBID);
			link.setInvoiceID(nInvoiceID);
			vLinks.add(link);
		}
		return link;
	}
	
	public void removeLink(String strInvoiceDBID, int nInvoiceID)
			throws SQLException
	{
		PMT_PAYCHECKLINK link =
				getLink(strInvoiceDBID, nInvoiceID, false);
		if (link != null)
		{
			removeLink(link);
		}
	}
	
	public void removeDeduction(PMT_PAYCHECK_DEDUCTION d)
	{
		// Only the in-memory list changes; the stored row goes away when insert deletes and
		// rewrites the children.
		vDeductions.remove(d);
	}
	
	public PMT_PAYCHECK_DEDUCTION addDeduction() throws SQLException
	{
		PMT_PAYCHECK_DEDUCTION d =
				new PMT_PAYCHECK_DEDUCTION(this);
		vDeductions.add(d);
		return d;
	}
	
	public BigDecimal getTotalDeductions()
	{
		// Starts from null, so a document with no deductions returns null rather than zero.
		BigDecimal bd = null;
		for (PMT_PAYCHECK_DEDUCTION d : getDeductions())
		{
			bd = BDMath.add(bd, d.getAmountPaid());
		}
		return bd;
	}
	
	public ArrayList<PMT_PAYCHECK_DEDUCTION> getDeductions()
	{
		return vDeductions;
	}
	
	public void removeLink(PMT_PAYCHECKLINK l)
	{
		vLinks.remove(l);
	}
	
	public ArrayList<PMT_PAYCHECKLINK> getLinks()
	{
		return vLinks;
	}
	
	public BigDecimal getTotalCredits()
	{
		BigDecimal bd = null;
		for (PMT_PAYCHECKLINK l : getLinks())
		{
			// Each link adds its commission, overage and margin credit to the running total.
			bd = BDMath.add(bd,
							l.getCommissionCredit(),
							l.getOverageCredit(),
							l.getMarginCredit());
		}
		return bd;
	}
	
	public BigDecimal getTotalTake()
	{
		BigDecimal bd = null;
		for (PMT_PAYCHECKLINK l : getLinks())
		{
			bd = BDMath.add(	bd,
								l.getCommissionTake(),
								l.getOverageTake(),
								l.getMarginTake());
		}
		return bd;
	}
	
	public BigDecimal getTotalCheck()
	{
		// Check total is take plus deductions, as combined by BDMath.add.
		return BDMath.add(getTotalTake(), getTotalDeductions());
	}
	
	public PMT_PAYCHECK getPaycheck() {
		return paycheck;
	}

	@SuppressWarnings("resource")
	PMT_PAYCHECK_DOCUMENT(	UserContext context,
							PMT_PAYCHECK paycheck,
							ResultSet res) throws SQLException
	{
		this.paycheck = paycheck;
		set(res);
		// Links and deductions are loaded after set(res), because their queries use this
		// document's key fields.
		vLinks = PMT_PAYCHECKLINK.getMatchingRows(context, this);
		vDeductions = PMT_PAYCHECK_DEDUCTION.getMatchingRows(context, this);
	}

	public static ArrayList<PMT_PAYCHECK_DOCUMENT> getPaycheckDocuments(
			UserContext context, PMT_PAYCHECK paycheck)
				throws SQLException
	{
		String strAccountID = null;
		String strRepresentativeID = null;
		// Null account and representative IDs are passed; every row returned becomes a document.
		ResultSet res = getMatchingRowsR(context.getAnyConnection(),
											paycheck.getDBID(),
											paycheck.getPaycheckID(),
											strAccountID,
											strRepresentativeID);
		ArrayList<PMT_PAYCHECK_DOCUMENT> v = new ArrayList<PMT_PAYCHECK_DOCUMENT>();
		try
		{
			while(res.next())
			{
				// Each document constructed runs two more queries, one for its links and one for
				// its deductions.
				v.add(new PMT_PAYCHECK_DOCUMENT(context, paycheck, res));
			}
		}
		finally
		{
			// The result set is closed even if building a document throws.
			close(res);
		}
		return v;
	}
	
	@Override
	public void insert(Connection conn) throws SQLException
	{
		// delete any existing links and deductions
		try (Statement stmt = conn.createStatement() )
		{
			// Existing children under this key are removed first, so links and deductions dropped
			// from the lists are not kept and re-inserted ones do not duplicate.
			stmt.execute(" DELETE FROM PMT_PAYCHECKLINK" +
					  "  WHERE DBID = " +
					  quote(getDBID()) +
					  " AND PaycheckID = " +
					  getPaycheckID() +
					  " AND AccountID = " +
					  quote(getAccountID()) +
					  " AND RepresentativeID = " +
					  quote(getRepresentativeID()));
			stmt.execute(" DELETE FROM PMT_PAYCHECK_DEDUCTION" +
						  "  WHERE DBID = " +
						  quote(getDBID()) +
						  " AND PaycheckID = " +
						  getPaycheckID() +
						  " AND AccountID = " +
						  quote(getAccountID()) +
						  " AND RepresentativeID = " +
						  quote(getRepresentativeID()));
			
		}
		// insert the links
		for (PMT_PAYCHECKLINK l : vLinks)
		{
			l.insert(conn);
		}
		
		// Deductions are renumbered from 0 in list order on every insert; three deductions get
		// sequences 0, 1 and 2.
		int nSequenceID = 0;
		for (PMT_PAYCHECK_DEDUCTION d : vDeductions)
		{
			d.setSequence(nSequenceID++);
			d.insert(conn);
		}
		
		// call the default handler
		super.insert(conn);
	}
}
