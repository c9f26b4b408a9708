/*
 * Runs PaycheckEditorSource against one paycheck built by CreateNewPaycheckTest, which needs
 * data() to run before create(). It opens an account URI and reads the documents, links and
 * deductions table models by name through getValue. It then opens a second source on one link's
 * URI to read that link's AuditModel. Delete comes last because it removes the rows every earlier
 * read depends on, and a separate connection then checks that the removal was committed.
 */
package ingen.oasis.paychecks.awi.editor;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.paychecks.awi.dialogs.api.CreateNewPaycheckTest;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.sql.SQL;

import java.math.BigDecimal;
import java.sql.Connection;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * The paycheck editor's data: its documents, the selected document's links and deductions, the
 * invoice audit, and Delete; on the paycheck that CreateNewPaycheck writes.
 */
class PaycheckEditorSourceTest
{
	/**
	 * Returns the first row whose cell in nCol equals strValue. The comparison is strValue.equals,
	 * so a null cell never matches. When no row matches, the test fails with an AssertionError
	 * instead of getting back an index such as -1.
	 */
	static int row(TableModel m, int nCol, String strValue)
	{
		for (int nRow = 0; nRow < m.getRowCount(); nRow++)
			if (strValue.equals(m.getValueAt(nRow, nCol))) return nRow;
		throw new AssertionError(strValue + " not found");
	}

	@Test
	void modelsAuditAndDelete() throws Exception
	{
		UserContext context = context();
		CreateNewPaycheckTest.data();
		PMT_PAYCHECK p = CreateNewPaycheckTest.create(context);
		// The editor identifies a paycheck as paycheck:DBID:PaycheckID. The same string reappears
		// inside the expected link of the third document.
		String strPaycheck = "paycheck:" + p.getDBID() + ":" + p.getPaycheckID();

		PaycheckEditorSource source = new PaycheckEditorSource();
		source.setContext(context);
		// The &Account:A1 suffix chooses the document that the Selected... models describe. For A1
		// the selected account reads "North", the same text the first documents row shows in its
		// account column.
		source.setURI("PaycheckEditorAccount:" + strPaycheck + "&Account:A1");
		assertEquals("North", source.getSelectedAccount());

		TableModel docs = (TableModel)source.getValue("DocumentsModel", 0);
		// There is one document per account, and the row at index 2 links to Account:A3.
		assertEquals(3, docs.getRowCount());
		assertEquals("North", docs.getValueAt(0, DocumentsModel.COL_ACCOUNT));
		assertEquals("A2", docs.getValueAt(1, DocumentsModel.COL_ACCOUNT));
		// A1: take 27.00 + 11.25 + 82.20 = 120.45, less the 25.00 deduction
		assertEquals("364.00", docs.getValueAt(0, DocumentsModel.COL_RECEIVED));
		assertEquals("120.45", docs.getValueAt(0, DocumentsModel.COL_TAKE));
		assertEquals("-25.00", docs.getValueAt(0, DocumentsModel.COL_DEDUCTIONS));
		// Deductions are shown negative, so the check amount is take plus deductions: 120.45 +
		// (-25.00) = 95.45.
		assertEquals("95.45", docs.getValueAt(0, DocumentsModel.COL_CHECK_AMOUNT));
		assertEquals("40.00", docs.getValueAt(2, DocumentsModel.COL_CHECK_AMOUNT));
		assertEquals("PaycheckEditorAccount:" + strPaycheck + "&Account:A3", docs.getValueAt(2, DocumentsModel.COL_LINK));

		TableModel links = (TableModel)source.getValue("SelectedDocumentLinksModel", 0);
		assertEquals(2, links.getRowCount());
		// The order of link rows is never asserted, so each row is found by its invoice number.
		int nVendor = row(links, DocumentLinksModel.COL_INVOICE, "INV-1");
		int nSell = row(links, DocumentLinksModel.COL_INVOICE, "INV-2");
		// compareTo ignores scale, so 38.25 matches whatever scale the model returns, where
		// BigDecimal.equals would not. The value is 27.00 + 11.25 from the take breakdown.
		assertEquals(0, new BigDecimal("38.25").compareTo((BigDecimal)links.getValueAt(nVendor, DocumentLinksModel.COL_TAKE)));
		assertEquals(0, new BigDecimal("90.00").compareTo((BigDecimal)links.getValueAt(nVendor, DocumentLinksModel.COL_RECEIVED)));
		assertEquals("Acme Corp", links.getValueAt(nVendor, DocumentLinksModel.COL_MANUFACTURER));
		assertEquals("Customer One", links.getValueAt(nSell, DocumentLinksModel.COL_CUSTOMER));
		assertEquals("PO-2", links.getValueAt(nSell, DocumentLinksModel.COL_PO));
		// both accounts together were credited the 150 received on the vendor invoice
		assertEquals("Within parameters ... ", links.getValueAt(nVendor, DocumentLinksModel.COL_AUDIT_NOTES));
		// the audit counts margin on the sell invoice in proportion to the whole invoice paid
		assertTrue(((String)links.getValueAt(nSell, DocumentLinksModel.COL_AUDIT_NOTES)).startsWith(
				"Warning: Have not credited all money received. Credited: 274.00, Received: "));

		TableModel deductions = (TableModel)source.getValue("SelectedDocumentDeductionsModel", 0);
		assertEquals(1, deductions.getRowCount());
		assertEquals("Phone", deductions.getValueAt(0, DocumentDeductionsModel.COL_DESCRIPTION));
		assertEquals("INV-1", deductions.getValueAt(0, DocumentDeductionsModel.COL_INVOICE));
		assertEquals(0, new BigDecimal("-25").compareTo((BigDecimal)deductions.getValueAt(0, DocumentDeductionsModel.COL_TAKE)));
		// A model name the source does not know gives null rather than an exception.
		assertNull(source.getValue("Nothing", 0));

		// the invoice audit page, opened from a link of the selected document
		PaycheckEditorSource audit = new PaycheckEditorSource();
		audit.setContext(context);
		// The link column holds a URI, and a fresh source opened on it serves the audit page for
		// that invoice.
		audit.setURI((String)links.getValueAt(nVendor, DocumentLinksModel.COL_LINK));
		AuditModel am = audit.getAuditModel();
		assertEquals("PO-1", am.getPONumber());
		assertEquals("INV-1", am.getInvoiceNumber());
		// Both received and credited are 150, yet the received note below still warns.
		assertEquals(0, new BigDecimal("150").compareTo(am.getTotalPOReceived()));
		assertEquals(0, new BigDecimal("150").compareTo(am.getInvoiceTotalCredited()));
		assertEquals(2, am.getLinks().size());
		assertEquals("Warning: Have not received all money due", am.getTotalPOReceivedNotes());
		// No note is reported as an empty string, not null.
		assertEquals("", am.getTotalPOCreditedNotes());
		assertEquals("Within parameters ... ", am.getInvoiceTotalCreditedNotes());
		// a sell invoice whose lines are all 0, paid 0
		exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, BuySell, BSID) VALUES ('D', 3, 'INV-3', 'Y', 'BS1')");
		exec("INSERT INTO CHSC_INVOICELINE (DBID, InvoiceID, LineUID, LineType, Cost, Sell) VALUES ('D', 3, '1', 'PART', 0, 0)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 3, 0)");
		// The audit is built straight from the invoice, without an editor. With zero on every line
		// and zero paid, the note reads within parameters, not a warning.
		assertEquals("Within parameters ... ", new AuditModel_invoice(context, CHSC_INVOICE_Factory.getInstance().getInvoice(context, "D", 3)).getTotalCreditedNotes());

		// The Delete action reaches the user context through the ControlRegistry inside its
		// Environment.
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		source.actionPerformed(new ActionEvent("Delete", new Environment(cr)));
		// After the delete, the same context can no longer load the paycheck.
		assertNull(PMT_PAYCHECK.getPaycheck(context, p.getDBID(), p.getPaycheckID()));
		// the delete is committed: another connection no longer sees the rows
		try (Connection conn = DBLogin.connect())
		{
			// Whole tables are counted, not just this paycheck's rows, so this holds only while
			// the test's own rows are the only ones present. The table name serves as the failure
			// message.
			for (String strTable : new String[] { "PMT_PAYCHECK", "PMT_PAYCHECK_DOCUMENT", "PMT_PAYCHECKLINK", "PMT_PAYCHECK_DEDUCTION" })
				assertEquals(0, SQL.getInt(conn, "SELECT COUNT(*) FROM " + strTable), strTable);
		}
	}
}
