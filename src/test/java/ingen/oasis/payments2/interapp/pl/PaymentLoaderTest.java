/*
 * Tests a manufacturer download started from the payment editor's Download button. A
 * Specialization registered under the name ACME, which the data row maps to manufacturer M1,
 * builds a PaymentLoader, adds three invoice amounts and one adjustment, saves, commits and
 * prints. The loader is kept in a static field so the test can read its print document and table
 * after the editor click returns. The saved payment is then reloaded, and its line, deduction and
 * printed totals are checked.
 */
package ingen.oasis.payments2.interapp.pl;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.payments2.PaymentData;
import ingen.oasis.payments2.interapp.IDeductionAdder;
import ingen.oasis.payments2.interapp.Specialization;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
import istad.chs.payments.PaymentEditor;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A manufacturer's download run from the payment editor through PaymentLoader.
 */
class PaymentLoaderTest
{
	/**
	 * Set inside download so the test can inspect the loader that the editor itself drove.
	 */
	static PaymentLoader loader;

	static class AcmeSpecialization extends Specialization
	{
		public boolean hasPaymentDownload(String strManufacturerID)
		{
			return true;
		}

		public boolean download(Component cmp, UserContext context, String strManufacturerID, CHSC_PAYMENT pmt, IDeductionAdder ida) throws Exception
		{
			loader = new PaymentLoader(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID), pmt, ida);
			loader.addInvoice("INV-1", null, new BigDecimal("12.00"));
			loader.addInvoice("INV-1", null, new BigDecimal("3.00"));
			loader.addInvoice("INV-7", null, new BigDecimal("5.00"));
			// The adjustment is expected to come back as the payment's first deduction, with
			// invoice, PO, description and a negative amount.
			loader.addAdjustment("INV-2", "PO-1", "Short ship", new BigDecimal("-2.00"));
			// The loader is saved before the commit and print, so the print reflects the saved
			// state.
			loader.updateSaveAndClose();
			context.commit();
			loader.print(cmp, "ACME download");
			return true;
		}
	}

	@Test
	void downloadFindsInvoicesAddsAdjustmentsTotalsAndPrints() throws Exception
	{
		UserContext context = context();
		CHSC_PAYMENT payment = PaymentData.payment(context, null);
		exec("INSERT INTO CHSC_SPECIALIZATION (ManufacturerID, Name) VALUES ('M1', 'ACME')");
		Specialization.add(new istad.chs.supervisor.Specialization("ACME"), new AcmeSpecialization());
		File dir = Files.createTempDirectory("print").toFile();
		// The property points the printed output at the temporary directory. It is cleared as soon
		// as the click returns, so later tests are not affected.
		System.setProperty("oasis.print.dir", dir.getAbsolutePath());
		click(PaymentEditor.open(null, context, payment), "Download");
		System.clearProperty("oasis.print.dir");

		// The payment is reloaded by its check number, so the assertions see what was stored
		// rather than the in-memory object.
		CHSC_PAYMENT saved = CHSC_PAYMENT.getMatchingPayments(context, "CHK1", null, null, null)[0];
		assertEquals(new BigDecimal("15.00"), saved.getLine(0).getAmountPaid());
		CHSC_PAYMENT_DEDUCTION d = saved.getDeductions().get(0);
		assertEquals("INV-2", d.getInvoiceNumber());
		assertEquals("PO-1", d.getPONumber());
		assertEquals("Short ship", d.getDescription());
		assertEquals(new BigDecimal("-2.00"), d.getAmountPaid());

		istad.print.templates.Document doc = loader.getDocument("ACME");
		// Total 18.00 = 12 + 3 + 5 - 2. Found 13.00 = 15 - 2 on known invoices. Not found 5.00 is
		// INV-7.
		assertEquals("18.00", doc.getData("TotalCommission"));
		assertEquals("13.00", doc.getData("TotalFoundCommission"));
		assertEquals("5.00", doc.getData("TotalNotFoundCommission"));
		// Totals are formatted with two decimals and a thousands separator.
		assertEquals("2,000.00", doc.getData("TotalFoundSell"));
		assertEquals("ACC-9", loader.dt.getValueAt(0, PaymentLoader.COL_Account));
		assertEquals("Customer One", loader.dt.getValueAt(0, PaymentLoader.COL_Customer));

		// the audit PDF is written to oasis.print.dir
		assertEquals(1, dir.listFiles((f, n) -> n.startsWith("Invoices") && n.endsWith(".pdf")).length);
	}
}
