/*
 * Tests PMT_PAYCHECK and its documents, links, deductions and attachments through save, commit and
 * reload cycles on the test database. setUp keeps a fresh context and connection for each test.
 * newPaycheck builds an account paycheck with document " a1 " and an empty document "B2", saves
 * and commits it. " a1 " holds one link with credits 10 and 5 and take 8, plus deductions of -3
 * and -1. The tests reload it with getPaycheck and compare totals, run the date and criteria
 * searches against a second paycheck inserted by SQL, and check that attachment bytes round-trip
 * through the row and through a file.
 */
package ingen.oasis.payments2.data;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Paychecks with their documents, links, deductions and attachments, written and read back.
 */
class PaycheckDataTest
{
	/**
	 * Saves go through conn, and commits go through context.
	 */
	UserContext context;
	Connection conn;

	@BeforeEach
	void setUp() throws Exception
	{
		context = context();
		conn = context.getAnyConnection();
	}

	PMT_PAYCHECK newPaycheck() throws Exception
	{
		PMT_PAYCHECK p = new PMT_PAYCHECK(context, PMT_PAYCHECK.TYPE_ACCOUNT);
		// Passing true creates the document. Its key keeps the spaces, but later lookups with "A1"
		// and false return the same document, so lookup trims and ignores case.
		PMT_PAYCHECK_DOCUMENT d = p.getDocument(context, " a1 ", true);
		// Link to invoice D/7. Total credits are 10 + 5 = 15 and total take is 8.
		PMT_PAYCHECKLINK l = d.getLink("D", 7, true);
		l.setCommissionCredit(new BigDecimal("10.00"));
		l.setMarginCredit(new BigDecimal("5.00"));
		l.setCommissionTake(new BigDecimal("8.00"));
		// Two deductions summing to -4, numbered 0 and 1 in the order they are added.
		d.addDeduction().setAmountPaid(new BigDecimal("-3.00"));
		d.addDeduction().setAmountPaid(new BigDecimal("-1.00"));
		// A document with no links, whose total credits stay null.
		p.getDocument(context, "B2", true);
		p.save(conn);
		context.commit();
		return p;
	}

	@Test
	void paycheckSavesAndLoadsWithDocumentsLinksAndDeductions() throws Exception
	{
		PMT_PAYCHECK p = newPaycheck();
		// Constructing a paycheck allocates the next ID, so the next one gets the saved paycheck's
		// ID plus one.
		assertEquals(p.getPaycheckID() + 1, new PMT_PAYCHECK(context, PMT_PAYCHECK.TYPE_REPRESENTATIVE).getPaycheckID());

		PMT_PAYCHECK q = PMT_PAYCHECK.getPaycheck(context, p.getDBID(), p.getPaycheckID());
		assertTrue(q.isByAccount());
		ArrayList<PMT_PAYCHECK_DOCUMENT> docs = q.getDocuments(context);
		assertEquals(2, docs.size());
		// An unposted document's check number is "NEW: ", the paycheck ID, " - " and the document
		// key as given. With ID 1 this gives "NEW: 1 -  a1 ".
		assertEquals("NEW: " + p.getPaycheckID() + " -  a1 ", docs.get(0).getCheckNumber());
		assertEquals("none", docs.get(0).getRepresentativeID());
		assertSame(docs.get(0), q.getDocument(context, "A1", false));
		assertEquals(new BigDecimal("15.00"), q.getTotalCredits(context));
		assertEquals(new BigDecimal("8.00"), q.getTotalTake(context));
		assertEquals(new BigDecimal("-4.00"), q.getTotalDeductions(context));
		assertEquals(new BigDecimal("4.00"), docs.get(0).getTotalCheck());
		assertEquals(1, docs.get(0).getDeductions().get(1).getSequence());
		assertNull(docs.get(1).getTotalCredits());

		PMT_PAYCHECK_DOCUMENT d = q.getDocument(context, "A1", false);
		// Removing the link and the first deduction makes the next save delete their rows.
		d.removeLink("D", 7);
		d.removeDeduction(d.getDeductions().get(0));
		q.setPosted("Y");
		q.save(conn);
		context.commit();
		PMT_PAYCHECK r = PMT_PAYCHECK.getPaycheck(context, p.getDBID(), p.getPaycheckID());
		assertEquals("Y", r.getPosted());
		assertEquals(0, r.getDocument(context, "A1", false).getLinks().size());
		assertEquals(new BigDecimal("-1.00"), r.getTotalDeductions(context));
		// The surviving deduction is renumbered from 1 to 0, and only its row remains in the
		// database.
		assertEquals(0, r.getDocument(context, "A1", false).getDeductions().get(0).getSequence());
		assertEquals(1, PMT_PAYCHECK_DEDUCTION.getMatchingRows(context, r.getDocument(context, "A1", false)).size());
	}

	@Test
	void paycheckSearches() throws Exception
	{
		PMT_PAYCHECK p = newPaycheck();
		// Paycheck 90 is posted, three days old, made by another user and tied to M1.
		// newPaycheck's paycheck is today's, unposted and has no manufacturer.
		exec("INSERT INTO PMT_PAYCHECK (DBID, PaycheckID, CheckType, Posted, CheckNumber, ManufacturerID, CreateDate, CreateUserID, UpdateDate, UpdateUserID) VALUES ('D', 90, 'A', 'Y', 'CHK55', 'M1', ?, 'OTHER', ?, 'OTHER')",
				daysAgo(3), daysAgo(3));
		// Day 0 covers only today's paycheck, 7 days adds paycheck 90, and the current-user flag
		// drops 90 again.
		assertEquals(1, PMT_PAYCHECK.getForDays(context, 0, false).length);
		assertEquals(2, PMT_PAYCHECK.getForDays(context, 7, false).length);
		assertEquals(1, PMT_PAYCHECK.getForDays(context, 7, true).length);
		assertEquals(1, PMT_PAYCHECK.getForMonths(context, 1, true).length);
		assertEquals(1, PMT_PAYCHECK.getLastN(context, 5).length);
		// Only the new paycheck is unposted.
		assertEquals(p.getPaycheckID(), PMT_PAYCHECK.getUnposted(context)[0].getPaycheckID());
		// "chk%" matches CHK55 regardless of case.
		assertEquals(90, PMT_PAYCHECK.getMatchingPaychecks(context, "chk%", null, null, null)[0].getPaycheckID());
		// A range from 4 to 2 days ago covers paycheck 90 at 3 days; starting 2 days ago excludes
		// it.
		assertEquals(1, PMT_PAYCHECK.getMatchingPaychecks(context, null, "M1", daysAgo(4), daysAgo(2)).length);
		assertEquals(0, PMT_PAYCHECK.getMatchingPaychecks(context, null, "M1", daysAgo(2), null).length);
		// Empty strings add no criterion, so both paychecks match.
		assertEquals(2, PMT_PAYCHECK.getMatchingPaychecks(context, "", "", null, null).length);

		PMT_PAYCHECK_DEDUCTION d = p.getDocument(context, "A1", false).getDeductions().get(0);
		// Once saved, this account and sequence let getAccountAdjustments find the deduction.
		d.setAdjustmentAccountID("ADJ");
		d.setAdjustmentSequenceID(4);
		p.save(conn);
		assertEquals(1, PMT_PAYCHECK_DEDUCTION.getAccountAdjustments(context, "ADJ", 4).size());
		// the deduction look-ups close the statements they create
		ArrayList<java.sql.Statement> stmts = new ArrayList<>();
		// A proxy Connection that forwards every call to conn and records each Statement returned,
		// so the test can check that both look-ups closed theirs.
		UserContext spy = new UserContext((Connection)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (o, m, a) -> {
			Object r = m.invoke(conn, a);
			if (r instanceof java.sql.Statement) stmts.add((java.sql.Statement)r);
			return r;
		}), "TESTER");
		PMT_PAYCHECK_DEDUCTION.getMatchingRows(spy, p.getDocument(context, "A1", false));
		PMT_PAYCHECK_DEDUCTION.getAccountAdjustments(spy, "ADJ", 4);
		assertEquals(2, stmts.size());
		for (java.sql.Statement stmt : stmts) assertTrue(stmt.isClosed());
		// Builds an invoice object with the link's key D/7; exactly one link matches it.
		assertEquals(1, PMT_PAYCHECKLINK.getMatchingRows(context, invoice("D", 7)).size());

		PMT_PAYCHECK.getPaycheck(context, "D", 90).delete(conn);
		assertNull(PMT_PAYCHECK.getPaycheck(context, "D", 90));
	}

	/**
	 * Inserts the invoice row and loads the first row of CHSC_INVOICE, which is the one just
	 * inserted only while the table holds no other invoice.
	 */
	static istad.chs.payments.CHSC_INVOICE invoice(String strDBID, int nID) throws Exception
	{
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID) VALUES (?, ?)", strDBID, nID);
		java.sql.ResultSet res = istad.chs.UserLogin.getContext().getAnyConnection().createStatement()
				.executeQuery("SELECT * FROM CHSC_INVOICE");
		res.next();
		istad.chs.payments.CHSC_INVOICE inv = new istad.chs.payments.CHSC_INVOICE();
		inv.set(res);
		return inv;
	}

	@Test
	void attachmentBytesAreStoredAndReadBack() throws Exception
	{
		PMT_PAYCHECK p = newPaycheck();
		// newAttachment returns an IAttachment, so the cast gives access to the paycheck
		// attachment setters.
		PMT_PAYCHECK_ATTACHMENTS a = (PMT_PAYCHECK_ATTACHMENTS)p.newAttachment(context);
		// The type is taken from the extension in lower case: "scan.PDF" gives "pdf".
		a.setFileName("scan.PDF");
		a.setDescription("check scan");
		a.setAttachment(new byte[] { 1, 2, 3 });
		a.update(conn);
		context.commit();

		ArrayList<IAttachment> list = p.getAttachments(context);
		assertEquals(1, list.size());
		PMT_PAYCHECK_ATTACHMENTS b = (PMT_PAYCHECK_ATTACHMENTS)list.get(0);
		assertEquals("pdf", b.getType());
		assertTrue(b.hasAttachment());
		assertEquals(3, b.getSize(context));
		assertArrayEquals(new byte[] { 1, 2, 3 }, b.getAttachment());
		// getAttachmentFile writes the stored bytes to a file that reads back the same.
		assertArrayEquals(new byte[] { 1, 2, 3 }, java.nio.file.Files.readAllBytes(b.getAttachmentFile(conn).toPath()));

		// Updating only the note keeps the stored bytes, as the reload below shows.
		b.setNote("seen");
		b.update(conn);
		PMT_PAYCHECK_ATTACHMENTS c = PMT_PAYCHECK_ATTACHMENTS.getAttachment(context, p.getDBID(), p.getPaycheckID(), a.getAttachmentID());
		assertEquals("seen", c.getNote());
		assertArrayEquals(new byte[] { 1, 2, 3 }, c.getAttachment(conn));
	}
}
