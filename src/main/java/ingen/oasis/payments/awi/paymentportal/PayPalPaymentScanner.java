/*
 * Reconciles PayPal checkouts that the payment portal left pending. scan maps the PayPal order ID
 * in each global PAYPAL_PAYMENT preference that holds a PAYPAL_SUBMITTED node to that preference.
 * confirm drops the IDs PayPal does not report as paid, and createPayments turns each remaining
 * one into a payment linked to its invoices. run calls the three steps in that order, using
 * credentials decrypted from the portal settings. The preference row is deleted only in the
 * transaction that saves its payment, so an order that throws never reaches its commit.
 */
package ingen.oasis.payments.awi.paymentportal;

import ingen.oasis.core.preferences.OASIS_PREFERENCES;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;
import ingen.oasis.orders.resell.TransactionSet;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norian.paypal.PayPalConnection;
import norian.paypal.resources.PPOrder;
import norian.util.BasicTableEncryption;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class PayPalPaymentScanner implements JobExecute {

	/**
	 * 
	 * PayPalPaymentScanner BasicTableEncryption to store encrypted settings.
	 * 
	 */
	public static final BasicTableEncryption BTE_PAYPAL = new BasicTableEncryption(48);

	/**
	 * 
	 * PayPalPaymentScanner Scan for PayPal Orders that have been initiated but
	 * not reconciled.
	 * 
	 * @param context
	 */
	private static Map<String, OASIS_PREFERENCES> scan(UserContext context) {
		// Keyed by PayPal order ID; if two preferences carry the same ID, the later one in the
		// list replaces the earlier.
		Map<String, OASIS_PREFERENCES> hmPayPalOrderIds = new HashMap<String, OASIS_PREFERENCES>();
		try (UserContext contextTemp = context.startTransaction()) {
			ArrayList<OASIS_PREFERENCES> alOPs = OASIS_PREFERENCES.getSystemPrefrerences(contextTemp.getAnyConnection(),
					"@@@@GLOBAL@@@@", "PAYPAL_PAYMENT");
			for (OASIS_PREFERENCES op : alOPs) {
				if (op.getVarValue().contains("PAYPAL_SUBMITTED")) {
					IXMLNode node = DocReader.getInstance().parse(op.getVarValue(), true);
					IXMLNode nodeSubmitted = node.getNodeAtPath("PAYPAL_SUBMITTED");
					String strPayPalOrderID = nodeSubmitted.getNodeValue();
					hmPayPalOrderIds.put(strPayPalOrderID, op);
				}
			}
		} catch (Exception ex) {
			// An error partway through is only logged, so the map returned holds whatever was
			// collected before it.
			Debug.getInstance().logStackTrace(ex);
		}
		return hmPayPalOrderIds;
	}

	/**
	 * 
	 * PayPalPaymentScanner Confirm that the PayPal Orders are fully paid.
	 * 
	 * @param hmPayPalOrderIds
	 * @param strClientID
	 * @param strSecret
	 */
	private static Map<String, OASIS_PREFERENCES> confirm(Map<String, OASIS_PREFERENCES> hmPayPalOrderIds,
			String strClientID, String strSecret) {

		try {
			PayPalConnection ppc = new PayPalConnection(strClientID, strSecret);

			// Removing through the iterator is what lets entries be dropped while walking the key
			// set; removing through the map itself would make the iteration fail.
			for (Iterator<String> it = hmPayPalOrderIds.keySet().iterator(); it.hasNext();) {
				String strPayPalOrderID = it.next();
				PPOrder ppo = new PPOrder(strPayPalOrderID);
				// One PayPal lookup per order; only orders reported paid stay, and the map
				// returned is the same map passed in, now trimmed.
				if (!ppo.isPaid(ppc)) {
					it.remove();
				}
			}
		} catch (Exception ex) {
			// Without a confirmation no order is paid now; the next scan tries them all again.
			hmPayPalOrderIds.clear();
			Debug.getInstance().logStackTrace(ex);
		}

		return hmPayPalOrderIds;
	}

	/**
	 * 
	 * PayPalPaymentScanner Records a payment for each confirmed PayPal order
	 * and removes its pending preference.
	 * 
	 * @param context
	 * @param hmPayPalOrderIds
	 */
	private void createPayments(UserContext context, Map<String, OASIS_PREFERENCES> hmPayPalOrderIds) {
		for (String strPayPalOrderID : hmPayPalOrderIds.keySet()) {
			// Each order gets its own transaction, so a failure on one, such as a malformed
			// invoice entry, leaves its preference in place while the loop moves on to the next.
			try (UserContext contextTemp = context.startTransaction()) {
				OASIS_PREFERENCES op = hmPayPalOrderIds.get(strPayPalOrderID);
				IXMLNode node = DocReader.getInstance().parse(op.getVarValue(), true);
				IXMLNode nodeCheckedInvoices = node.getNodeAtPath("CHECKED_INVOICES");
				IXMLNode nodeAmount = node.getNodeAtPath("AMOUNT");
				BigDecimal bdAmount = nodeAmount.getNodeBigDecimalValue();
				IXMLNode nodeCustomer = node.getNodeAtPath("CUSTOMER");
				String strCustomerID = nodeCustomer.getNodeValue();

				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(contextTemp,
						strCustomerID);
				CHSC_PAYMENT payment = new CHSC_PAYMENT(contextTemp, dist);
				// The check amount is the AMOUNT recorded in the preference, while each invoice
				// link below is set to what that invoice still owes, so the two are set
				// independently.
				payment.setCheckAmount(bdAmount);
				payment.setCheckNumber(strPayPalOrderID);

				for (IXMLNode nodeInvoice : nodeCheckedInvoices.getChildren()) {
					Date dt = DateUtil
							.parseToDatabaseStandard(nodeInvoice.getAttributeValue("Clicked", "1969-06-26 00:00:00"));
					// Each invoice entry is read as DBID and ID separated by a colon: "A1:42"
					// gives DBID "A1" and invoice 42; a non-numeric ID throws and abandons the
					// whole order.
					String[] astr = NString.splitByColon(nodeInvoice.getNodeValue());
					String strInvoiceDBID = astr[0];
					int nInvoiceID = Integer.parseInt(astr[1]);

					CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().getInvoice(contextTemp, strInvoiceDBID,
							nInvoiceID);

					payment.setCheckDate(dt);
					CHSC_PAYMENTLINK pl = new CHSC_PAYMENTLINK(contextTemp, payment, inv);
					pl.setAmountPaid(getAmountOwed(contextTemp, inv));
					pl.save(contextTemp.getAnyConnection());
				}

				payment.save(contextTemp.getAnyConnection());
				// Deleting the preference in the same transaction as the payment save keeps a
				// committed payment from being created again by a later scan.
				op.delete(contextTemp.getAnyConnection());
				contextTemp.commit();
			} catch (Exception ex) {
				Debug.getInstance().logStackTrace(ex);
			}
		}
	}

	/**
	 * 
	 * PayPalPaymentScanner Returns the amount still owed on the invoice.
	 * 
	 * @param contextTemp
	 * @param invoice
	 * @throws Exception
	 */
	private BigDecimal getAmountOwed(UserContext contextTemp, CHSC_INVOICE invoice) throws Exception {
		// Owed amount is the customer-invoiced total minus the total received on the invoice:
		// 100.00 invoiced with 40.00 received returns 60.00.
		CHSC_PO po = invoice.getPO(contextTemp);
		TransactionSet tsetPO = new TransactionSet(contextTemp, po, false);
		ingen.oasis.invoices.resell.customer.TransactionSet tsetInvoice = new ingen.oasis.invoices.resell.customer.TransactionSet(
				tsetPO, invoice);
		BigDecimal bdTotalCustomerInvoiced = tsetInvoice.getTotalCustomerInvoiced(po);
		// The invoice is swapped for the transaction set's own copy before asking for its received
		// total.
		invoice = tsetInvoice.translate(invoice);
		BigDecimal bdTotalReceived = tsetInvoice.getTotalReceived(invoice, false);
		return bdTotalCustomerInvoiced.subtract(bdTotalReceived);
	}

	/**
	 * 
	 * @see ingen.oasis.interapp.jobs.JobExecute#run(istad.chs.UserContext,
	 *      ingen.oasis.interapp.jobs.JobData)
	 */
	@Override
	public void run(UserContext context, JobData data) {

		try {
			String strClientID = BTE_PAYPAL
					.decrypt(context.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS").get("psppClientID", ""));
			String strSecret = BTE_PAYPAL
					.decrypt(context.getGlobalPreferences("PAYMENT_PORTAL_SETTINGS").get("psppClientSecret", ""));
			Map<String, OASIS_PREFERENCES> hmAll = scan(context);
			Map<String, OASIS_PREFERENCES> hmConfirmed = confirm(hmAll, strClientID, strSecret);
			createPayments(context, hmConfirmed);
		} catch (Exception ex) {
			Debug.getInstance().logStackTrace(ex);
		}
	}

}
