/*
 * Builds a Shell on Boot after context(), clicks taskbar buttons by their text, and checks which
 * windows open by title. The access test sets the oasis.access.denied system property before
 * clicking. It expects either nothing to open or an error window in place of the report.
 */
package ingen.oasis.payments2.feature;

import static ingen.oasis.TestDB.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.Shell;
import ingen.oasis.payments2.Boot;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Shell's feature buttons reach the host's editors and dialogs, behind their access checks.
 */
class ShellFeaturesTest
{
	Shell shell;

	@BeforeEach
	void setUp() throws Exception
	{
		context();
		shell = new Shell(new Boot());
	}

	/**
	 * Runs the click through invokeAndWait so its handlers have finished on the event thread
	 * before window() is checked.
	 */
	void click(String strText) throws Exception
	{
		AbstractButton cmd = find(shell.getTaskbar(), AbstractButton.class, b -> b.getText().equals(strText));
		javax.swing.SwingUtilities.invokeAndWait(cmd::doClick);
	}

	@Test
	void newPaymentsAndBatchReachTheEditors() throws Exception
	{
		click("New Customer Payment");
		assertNotNull(window("Payment Editor (new customer payment)"));
		click("New Vendor Payment");
		assertNotNull(window("Payment Editor (new vendor payment)"));
		click("New Commission Check");
		assertNotNull(window("Payment Editor (new commission check)"));
		click("New Batch");
		assertNotNull(window("Batch Editor (new batch)"));
	}

	@Test
	void reportsAndDialogsOpen() throws Exception
	{
		// Pairs of button text and expected window title. They differ where the window is titled
		// differently from its button, for example "Days to Paid" opening "Manufacturer Days to
		// Paid".
		String[][] astr = { { "Aged Invoices", "Aged Invoices" }, { "Commissions for Account", "Commissions for Account" },
				{ "Accounting Commissions for Account", "Accounting Commissions for Account" },
				{ "Customer Statement of Invoices", "Customer Statement of Invoices" }, { "Days to Paid", "Manufacturer Days to Paid" },
				{ "Inside Sales Performance Report", "Inside Sales Performance Report" },
				{ "PO Listing by Accounting Period", "PO Listing by Accounting Period" },
				{ "Show Listing", "Accounting Period Listing" }, { "Configuration", "Payments Configuration" },
				{ "Open Accounts...", "Open Accounts" } };
		for (String[] a : astr)
		{
			click(a[0]);
			assertNotNull(window(a[1]), a[1]);
		}
	}

	@Test
	void accessRefusedOpensNothingOrShowsTheError() throws Exception
	{
		// With this setting, both reports open nothing and no error window appears.
		System.setProperty("oasis.access.denied", "65536:1");
		click("Days to Paid");
		click("Inside Sales Performance Report");
		assertNull(window("Manufacturer Days to Paid"));
		assertNull(window("Inside Sales Performance Report"));
		assertNull(window("Could not start"));

		// With this setting, Aged Invoices opens nothing but shows the report builder error.
		System.setProperty("oasis.access.denied", "65536:4");
		click("Aged Invoices");
		assertNull(window("Aged Invoices"));
		assertNotNull(window("Could not start quote report builder."));
	}
}
