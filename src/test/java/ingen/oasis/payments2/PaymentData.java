/*
 * Builds the shared payment fixture and returns payment CHK1 as loaded by
 * CHSC_PAYMENT.getMatchingPayments, with Posted set to the caller's value (null or "Y"). Every key
 * is fixed, so it can run only once per fresh database.
 */
package ingen.oasis.payments2;

import static ingen.oasis.TestDB.*;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

/**
 * Test data: manufacturer M1, a payment by check CHK1 with lines on invoices INV-1 (expected
 * 100.00) and INV-2 (expected 50.00), and invoice INV-3 of another payment.
 */
public class PaymentData
{
	public static CHSC_PAYMENT payment(UserContext context, String strPosted) throws Exception
	{
		exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID) VALUES ('M1', 'ACME')");
		exec("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('C1', 'Customer One')");
		exec("INSERT INTO CHSC_PO (DBID, POID, PONumber, AccountNumber, EntryDate) VALUES ('D', 1, 'PO-1', 'ACC-9', DATE '2026-01-05')");
		exec("INSERT INTO CHSC_PAYMENT (DBID, PaymentID, CheckNumber, ManufacturerID, Posted, CreateDate) VALUES ('D', 1, 'CHK1', 'M1', ?, CURRENT_TIMESTAMP)", strPosted);
		// Values come from integer division on n: invoice 1 gets 1000 and 100, invoice 2 gets 500
		// and 50, and invoice 3 gets 333 and 33.
		for (int n = 1; n <= 3; n++)
		{
			exec("INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, ManufacturerID, DistributorID, RelatedOrder, ParentDBID, ParentID, TotalPriceOfMaterial, ExpectedEarnings)"
					+ " VALUES ('D', ?, ?, DATE '2026-02-01', 'M1', 'C1', 'PO-1', 'D', 1, ?, ?)", n, "INV-" + n, 1000 / n, 100 / n);
		}
		// Payment 1 links invoices 1 and 2 with no AmountPaid, so its loaded lines start empty.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 1, 'D', 1)");
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID) VALUES ('D', 1, 'D', 2)");
		// A link from PaymentID 2 to invoice 1 carrying 60.
		exec("INSERT INTO CHSC_PAYMENTLINK (DBID, PaymentID, InvoiceDBID, InvoiceID, AmountPaid) VALUES ('D', 2, 'D', 1, 60)");
		// Takes the first match for CHK1.
		return CHSC_PAYMENT.getMatchingPayments(context, "CHK1", null, null, null)[0];
	}
}
