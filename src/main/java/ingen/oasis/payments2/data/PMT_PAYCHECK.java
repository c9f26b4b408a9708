/*
 * Paycheck record built on the generated _PMT_PAYCHECK row, holding its documents in a map keyed
 * by trimmed upper-case account or representative ID, depending on the check type. Static finders
 * build SQL text and hand it to loadObjects, which turns every row into a paycheck bound to the
 * caller's context. Documents load lazily on first use. insert and update first replace all of the
 * paycheck's document, link and deduction rows with the in-memory documents and then write the
 * paycheck row; delete removes those child rows first. Attachments are looked up and created by
 * paycheck DBID and ID.
 */
package ingen.oasis.payments2.data;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._PMT_PAYCHECK;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.sql.query.Sequence;

public class PMT_PAYCHECK extends _PMT_PAYCHECK implements IAttachmentFactory {
	/**
	 * TYPE_ codes are what the public constructor takes; STR_TYPE_ codes are what it stores as the
	 * check type.
	 */
	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_REPRESENTATIVE = 2;
	public static final String STR_TYPE_ACCOUNT = "A";
	public static final String STR_TYPE_REPRESENTATIVE = "R";

	public boolean isByAccount() {
		return StringExtras.isEqualNULL(getCheckType(), STR_TYPE_ACCOUNT);
	}

	public boolean isByRepresentative() {
		return StringExtras.isEqualNULL(getCheckType(), STR_TYPE_REPRESENTATIVE);
	}

	public UserContext getContext() {
		return context;
	}

	/**
	 * Set only by the result-set constructor; a paycheck made by the public constructor returns
	 * null from getContext.
	 */
	UserContext context = null;
	public static final int PARENT_TYPE = 29;

	/**
	 * Null means not yet loaded, and loadDocuments fills it once; a new paycheck starts with an
	 * empty map, so it never reads documents from the database.
	 */
	HashMap<String, PMT_PAYCHECK_DOCUMENT> hDocuments = null;

	/**
	 * Creates a new paycheck with the next sequence ID.
	 * 
	 * @param nKind
	 *            TYPE_ACCOUNT or TYPE_REPRESENTATIVE
	 */
	public PMT_PAYCHECK(UserContext context, int nKind) throws java.sql.SQLException {
		// The ID comes from the PMT_PAYCHECK sequence and is paired with this login's DBID as the
		// key.
		Sequence seq = new Sequence(context.getAnyConnection(), "PMT_PAYCHECK", "CHSC_SQL_SEQUENCE");
		setDBID(DBLogin.getDBID());
		setPaycheckID(seq.getNextValue(true));
		setCreateDate(context.getDBTime());
		setCreateUserID(context.getUserID());
		setUpdateDate(context.getDBTime());
		setUpdateUserID(context.getUserID());
		this.hDocuments = new HashMap<>();
		// Any other kind leaves the check type unset, so the paycheck is neither by account nor by
		// representative, and getDocument will not keep the documents it creates.
		switch (nKind) {
		case TYPE_ACCOUNT:
			setCheckType(STR_TYPE_ACCOUNT);
			break;
		case TYPE_REPRESENTATIVE:
			setCheckType(STR_TYPE_REPRESENTATIVE);
			break;
		}
	}

	/**
	 * Converts the current row from the result set into an object.
	 * 
	 * @param res
	 *            java.sql.ResultSet
	 */
	PMT_PAYCHECK(UserContext context, ResultSet res) throws SQLException {
		this.context = context;
		set(res);
	}

	public static PMT_PAYCHECK[] getForDays(UserContext context, int nDays, boolean bMeOnly) throws SQLException {
		Connection conn = context.getAnyConnection();
		Calendar cal = Calendar.getInstance();
		// Clearing the time and forcing AM sets the cutoff to midnight; with nDays 7 on the 10th,
		// paychecks created after midnight on the 3rd are returned, newest first.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		cal.add(Calendar.DAY_OF_YEAR, -nDays);
		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		strQuery += " WHERE CREATEDATE > " + quote(conn, cal.getTime());
		if (bMeOnly) {
			// Restricts to paychecks created by the current login user.
			String strUserID = UserLogin.getUserID(null);
			strQuery += " AND CREATEUSERID = " + quote(conn, strUserID);
		}
		strQuery += " ORDER BY CREATEDATE desc ";
		return loadObjects(context, strQuery);
	}

	/**
	 * Returns the newest n of the current user's paychecks updated after midnight three months back,
	 * newest first.
	 */
	public static PMT_PAYCHECK[] getLastN(UserContext context, int n) throws SQLException {
		Connection conn = context.getAnyConnection();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		// All matching rows are loaded and the array is then cut to n, so a large n returns every
		// row and a negative n makes copyOf throw.
		cal.add(Calendar.MONTH, -3);

		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		strQuery += " WHERE UPDATEDATE > " + quote(conn, cal.getTime());
		String strUserID = UserLogin.getUserID(null);
		strQuery += " AND UPDATEUSERID = " + quote(conn, strUserID);
		strQuery += " ORDER BY UPDATEDATE desc ";
		PMT_PAYCHECK[] paychecks = loadObjects(context, strQuery);
		return java.util.Arrays.copyOf(paychecks, Math.min(n, paychecks.length));
	}

	public static PMT_PAYCHECK[] getUnposted(UserContext context) throws SQLException {
		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		// A null POSTED counts as unposted; only 'Y' is posted.
		strQuery += " WHERE (POSTED is NULL OR POSTED <> 'Y') ";
		strQuery += " ORDER BY UPDATEDATE desc ";
		return loadObjects(context, strQuery);
	}

	public static PMT_PAYCHECK[] getPosted(UserContext context) throws SQLException {
		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		strQuery += " WHERE POSTED = 'Y' ";
		strQuery += " ORDER BY UPDATEDATE desc ";
		return loadObjects(context, strQuery);
	}

	public static PMT_PAYCHECK[] getForMonths(UserContext context, int nMonths, boolean bMeOnly) throws SQLException {
		Connection conn = context.getAnyConnection();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		// Same midnight cutoff as getForDays, moved back whole months: 2 months on the 10th gives
		// midnight on the 10th two months earlier.
		cal.add(Calendar.MONTH, -nMonths);
		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		strQuery += " WHERE CREATEDATE > " + quote(conn, cal.getTime());
		if (bMeOnly) {
			String strUserID = UserLogin.getUserID(null);
			strQuery += " AND CREATEUSERID = " + quote(conn, strUserID);
		}
		strQuery += " ORDER BY CREATEDATE desc ";
		return loadObjects(context, strQuery);
	}

	public static PMT_PAYCHECK[] getMatchingPaychecks(UserContext context, String strCheckNumber,
			String strManufacturerID, Date dateStart, Date dateEnd) throws SQLException {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		// Linguistic compare is switched on for this query and switched off in the finally below,
		// even if loading fails.
		q.startLiguisticCompare(conn);
		String strQuery = "SELECT " + getSelectListS() + " FROM PMT_PAYCHECK ";
		// strAND starts as WHERE and becomes AND after the first filter; blank or null filters are
		// skipped, and with none the query returns every paycheck.
		String strAND = " WHERE ";
		if (!StringExtras.isBlankNULL(strCheckNumber)) {
			// The check number uses the dialect's LIKE operator rather than equality.
			strQuery += strAND + " CHECKNUMBER " + q.getLIKE() + " " + q.quote(strCheckNumber);
			strAND = " AND ";
		}
		if (!StringExtras.isBlankNULL(strManufacturerID)) {
			strQuery += strAND + " MANUFACTURERID = " + q.quote(strManufacturerID);
			strAND = " AND ";
		}
		if (dateStart != null) {
			strQuery += strAND + " CREATEDATE >= " + q.quote(dateStart);
			strAND = " AND ";
		}
		if (dateEnd != null) {
			strQuery += strAND + " CREATEDATE <= " + q.quote(dateEnd);
			strAND = " AND ";
		}
		strQuery += " ORDER BY UPDATEDATE desc, CHECKNUMBER";
		try {
			return loadObjects(context, strQuery);
		} finally {
			q.endLiguisticCompare(conn);
		}
	}

	public static PMT_PAYCHECK getPaycheck(UserContext context, String strKeyDBID, int nKeyPaycheckID)
			throws SQLException {
		Connection conn = context.getAnyConnection();
		ResultSet res = getMatchingRowsR(conn, strKeyDBID, nKeyPaycheckID);
		PMT_PAYCHECK pmt = null;
		// Only the first matching row is used; with none the result is null.
		if (res.next()) {
			pmt = new PMT_PAYCHECK(context, res);
		}
		close(res);
		return pmt;
	}

	/**
	 * Load the paycheck objects from the result set with a pre-generated query.
	 * 
	 * @param strQuery
	 *            java.lang.String
	 * @return PMT_PAYCHECK[]
	 * @exception java.sql.SQLException
	 *                The exception description.
	 */
	public static PMT_PAYCHECK[] loadObjects(UserContext context, String strQuery) throws SQLException {
		ResultSet res = context.getAnyConnection().createStatement().executeQuery(strQuery);
		ArrayList<PMT_PAYCHECK> list = new ArrayList<>();
		PMT_PAYCHECK paycheck = null;
		try {
			// The result set is closed in the finally even if building a paycheck fails partway.
			while (res.next()) {
				paycheck = new PMT_PAYCHECK(context, res);
				list.add(paycheck);
			}
		} finally {
			close(res);
		}
		PMT_PAYCHECK[] paychecks = new PMT_PAYCHECK[list.size()];
		for (int nIndex = 0; nIndex < list.size(); nIndex++) {
			paychecks[nIndex] = list.get(nIndex);
		}
		return paychecks;
	}

	void loadDocuments(UserContext context) throws SQLException {
		// Loads only once; documents with the same trimmed upper-case ID collapse to the last one
		// read.
		if (this.hDocuments == null) {
			if (isByAccount()) {
				this.hDocuments = new HashMap<>();
				for (PMT_PAYCHECK_DOCUMENT d : PMT_PAYCHECK_DOCUMENT.getPaycheckDocuments(context, this)) {
					this.hDocuments.put(d.getAccountID().trim().toUpperCase(), d);
				}
			}
			if (isByRepresentative()) {
				this.hDocuments = new HashMap<>();
				for (PMT_PAYCHECK_DOCUMENT d : PMT_PAYCHECK_DOCUMENT.getPaycheckDocuments(context, this)) {
					this.hDocuments.put(d.getRepresentativeID().trim().toUpperCase(), d);
				}
			}
		}
	}

	public ArrayList<PMT_PAYCHECK_DOCUMENT> getDocuments(UserContext context) throws SQLException {
		loadDocuments(context);
		ArrayList<PMT_PAYCHECK_DOCUMENT> al = new ArrayList<>();
		// Documents come back in sorted key order, not load order.
		for (String strAccount : norian.util.HashMap.getAndSortKeys(this.hDocuments)) {
			al.add(this.hDocuments.get(strAccount));
		}
		return al;
	}

	public BigDecimal getTotalCredits(UserContext context) throws SQLException {
		// Starts at null, so with no documents or links the total is null rather than zero; every
		// link adds its commission, overage and margin credit.
		BigDecimal bd = null;
		for (PMT_PAYCHECK_DOCUMENT d : getDocuments(context)) {
			for (PMT_PAYCHECKLINK l : d.getLinks()) {
				bd = BDMath.add(bd, l.getCommissionCredit(), l.getOverageCredit(), l.getMarginCredit());
			}
		}
		return bd;
	}

	public BigDecimal getTotalTake(UserContext context) throws SQLException {
		BigDecimal bd = null;
		for (PMT_PAYCHECK_DOCUMENT d : getDocuments(context)) {
			for (PMT_PAYCHECKLINK l : d.getLinks()) {
				bd = BDMath.add(bd, l.getCommissionTake(), l.getOverageTake(), l.getMarginTake());
			}
		}
		return bd;
	}

	public BigDecimal getTotalDeductions(UserContext context) throws SQLException {
		BigDecimal bd = null;
		for (PMT_PAYCHECK_DOCUMENT d : getDocuments(context)) {
			bd = BDMath.add(bd, d.getTotalDeductions());
		}
		return bd;
	}

	public PMT_PAYCHECK_DOCUMENT getDocument(UserContext context, String strID, boolean bCreate) throws SQLException {
		loadDocuments(context);
		// The lookup normalizes the ID the same way the map keys are built, so " acme" and "ACME"
		// find the same document.
		PMT_PAYCHECK_DOCUMENT d = this.hDocuments.get(strID.trim().toUpperCase());
		if (d == null && bCreate) {
			d = new PMT_PAYCHECK_DOCUMENT(this, strID);
			// A created document gets a placeholder check number; for paycheck 17 and ID acme it
			// reads "NEW: 17 - acme".
			d.setCheckNumber("NEW: " + getPaycheckID() + " - " + strID);
			if (isByAccount()) {
				this.hDocuments.put(d.getAccountID().trim().toUpperCase(), d);
			}
			if (isByRepresentative()) {
				this.hDocuments.put(d.getRepresentativeID().trim().toUpperCase(), d);
			}
		}
		return d;
	}

	public void deleteDocuments(Connection conn) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			// Document rows are matched by DBID and PaycheckID, the same key used for the child
			// tables below.
			String strQuery = "DELETE FROM PMT_PAYCHECK_DOCUMENT WHERE DBID = " + quote(getDBID())
					+ " AND PaycheckID = " + getPaycheckID();
			stmt.execute(strQuery);
		}
		// The documents' links and deductions go with them.
		for (String strTable : new String[] { "PMT_PAYCHECKLINK", "PMT_PAYCHECK_DEDUCTION" }) {
			try (java.sql.PreparedStatement ps = conn.prepareStatement("DELETE FROM " + strTable + " WHERE DBID = ? AND PaycheckID = ?")) {
				ps.setString(1, getDBID());
				ps.setInt(2, getPaycheckID());
				ps.executeUpdate();
			}
		}
	}

	public void saveDocuments(Connection conn) throws SQLException {
		// Unloaded documents are left untouched; once loaded, every stored row is deleted and the
		// map is written back, so the rows end up matching the in-memory map.
		if (this.hDocuments != null) {
			deleteDocuments(conn);
			for (PMT_PAYCHECK_DOCUMENT d : this.hDocuments.values()) {
				d.insert(conn);
			}
		}
	}

	public void insert(Connection conn) throws SQLException {
		// Documents are written before the paycheck row itself.
		saveDocuments(conn);
		super.insert(conn);
	}

	public void update(Connection conn) throws SQLException {
		saveDocuments(conn);
		super.update(conn);
	}

	public void delete(Connection conn) throws SQLException {
		// Child rows are deleted before the paycheck row.
		deleteDocuments(conn);
		super.delete(conn);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException {
		return PMT_PAYCHECK_ATTACHMENTS.getPaycheckAttachments(context, getDBID(), getPaycheckID());
	}

	public IAttachment newAttachment(UserContext context) throws SQLException {
		return new PMT_PAYCHECK_ATTACHMENTS(context, this);
	}

	public boolean isNewAttachmentReady() {
		return true;
	}
}
