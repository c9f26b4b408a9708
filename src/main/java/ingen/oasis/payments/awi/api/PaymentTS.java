/*
 * Answers an API request with payment records as JSON, and the caller picks which header,
 * invoice-line, adjustment and forwarded-amount fields come back. process reads the four field
 * selections. It then loads payments in one of three ways: by DBID and PaymentID, by ParentDBID
 * and ParentID through getPaymentsWithInvoice, or by running the payment find panel's search with
 * values taken from the request. Each payment passes through getJSON, which walks the fixed field
 * lists and calls one helper per section. PaymentTSHelp reads the same lists to describe the
 * fields when a request carries "help".
 */
package ingen.oasis.payments.awi.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.payments.awi.PaymentFind;
import ingen.oasis.payments.awi.PaymentFindPanel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_BATCH;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.XMLNode;

public class PaymentTS implements IProcessAPI {
	/**
	 * Set from the APIContext at the start of every process call and then passed down explicitly
	 * to getJSON and the record lookups.
	 */
	UserContext context;
	/**
	 * Output and help order of the header fields, and the set that "*" expands to. Batch is
	 * resolved through the batch record; every other name is read with payment.get(field).
	 */
	static final String [] HDR_LIST = {"Batch", "BSID", "BuySell", "CheckAmount", "CheckDate", "CheckNumber", "CreateDate", "CreateTerritoryID", "CreateUserID", "DateReceived", "DistributorID", "DBID", "ManufacturerID", "Notes", "PaymentID", "PaymentType", "Posted", "PostedDate", "UpdateDate", "UpdateUserID"};
	/**
	 * Like HDR_LIST, these three lists fix the fields, and their order, for each child section and
	 * are shared with PaymentTSHelp.
	 */
	static final String [] INVOICES_LIST = {"AmountPaid", "CashDiscount", "CloseInvoice", "ClosePO", "InvoiceDBID", "InvoiceID", "InvoiceNumber", "MiscDiscount", "Notes"};
	static final String [] ADJUSTMENTS_LIST = {"AccountID", "AmountPaid", "Description", "Disputed", "InvoiceNumber", "PONumber", "Notes", "Sequence"};
	static final String [] FORWARDED_LIST = {"AmountAvailable", "AmountUsed", "Balance", "CheckNumber", "FowardPaymentDBID", "FowardPaymentID"};
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {
		this.context = ctx.getUserContext();
		// Checked before any other key is read, so a help request needs no other parameters.
		if(jRequest.hasKey("help")) {
			return PaymentTSHelp.getHelpObject();
		}
		String strDBID = jRequest.getStringForKey("DBID");
		// A PaymentID of zero is treated as not given, which sends the request on to the parent or
		// search branches.
		int nPaymentID = norian.math.Integer.parse(jRequest.getStringForKey("PaymentID"));
		String strParentDBID = jRequest.getStringForKey("ParentDBID");
		int nParentID = norian.math.Integer.parse(jRequest.getStringForKey("ParentID"));
		HashSet<String> hsPaymentHeader = getHSFromList(jRequest,"PaymentHeader");
		HashSet<String> hsInvoices = getHSFromList(jRequest,"Invoices");
		HashSet<String> hsAdjustments = getHSFromList(jRequest,"Adjustments");
		HashSet<String> hsAmountsForwarded = getHSFromList(jRequest,"AmountsForwarded");
		// PaymentHeader is required. Without it the response holds only Error and no PaymentTS
		// array, even if the other sections were requested.
		if(hsPaymentHeader.isEmpty()) {
			jResponse.set("Error", "Must specify PaymentHeader=");
		} else  if(!NString.isBlank(strDBID) && (nPaymentID != 0)) {
			JBigArray aLR = new JBigArray();
			jResponse.set("PaymentTS", aLR);
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, strDBID, nPaymentID);
			if(payment != null) {
				aLR.add(getJSON(context, jRequest, payment, hsPaymentHeader, hsInvoices, hsAdjustments, hsAmountsForwarded));
			}
		} else if(!NString.isBlank(strParentDBID) && (nParentID != 0)) {
			JBigArray aLR = new JBigArray();
			jResponse.set("PaymentTS", aLR);
			CHSC_PAYMENT payments[] = CHSC_PAYMENT.getPaymentsWithInvoice(context, strParentDBID, nParentID);
			for(CHSC_PAYMENT payment : payments) {
				if(payment != null) {
					aLR.add(getJSON(context, jRequest, payment, hsPaymentHeader, hsInvoices, hsAdjustments, hsAmountsForwarded));
				}
			}
		} else {
			JBigArray aLR = new JBigArray();
			jResponse.set("PaymentTS", aLR);
			// Builds the find panel's control with a blank ContentFactory and a fresh registry
			// bound to the user. initControl must run before setFromJSON, which fills that
			// control's registry.
			PaymentFindPanel pnl = new PaymentFindPanel();
			IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();
			ContentFactory cf = new ContentFactory(new ControlSuppression(context,null), new XMLNode());
			ControlRegistry cr = new ControlRegistry();
			cr.setUserContext(context);
			ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
			setFromJSON(ctrlFind.getControlRegistry(), jRequest);
			PaymentFind find = new PaymentFind(ctx.getDBContext());
			// The count only drives progress reporting; the rows themselves come from doSearch.
			int nCount = find.getCount(ctrlFind, context);
			int nRow = 0, nThisPercent, nLastPercent = -1;;
			mon.setStatus(0,"Loading " + nCount + " payments from server.");
			CHSC_PAYMENT payments[] = find.doSearch(ctrlFind,context);
			for(CHSC_PAYMENT payment: payments){
				if(payment != null) {
					// A stop request returns the response with the payments already added.
					if(mon.isStopNowCalled()) return jResponse;
					nRow++;
					// With nCount 250, row 3 gives 300/250 = 1. Status is sent only when this
					// integer percent changes, so a long result reports about once per percent.
					nThisPercent = (nRow * 100) / nCount;
					if(nThisPercent != nLastPercent) {
						mon.setStatus(nThisPercent,"Processing Payment# " + payment.getCheckNumber());
						nLastPercent = nThisPercent;
					}
					aLR.add(getJSON(context, jRequest, payment, hsPaymentHeader, hsInvoices, hsAdjustments, hsAmountsForwarded));
				}
			}
		}
		return jResponse;
	}
	/**
	 * Criteria come from a nested "Find" object when present. Otherwise every top-level key,
	 * including the field selections, is handed to setControlValue.
	 */
	protected void setFromJSON(IControlRegistry cr, JObject jRequest) {
		JObject jFind;
		if(jRequest.getForKey("Find") instanceof JObject) {
			jFind = (JObject) jRequest.getForKey("Find");
		} else {
			jFind = jRequest;
		}
		for(String key : jFind.getKeys()) {
			cr.setControlValue(key, jFind.getStringForKey(key));
		}
		return;

	}
	/**
	 * Accepts a JSON array, skipping null entries, or a comma-separated string whose parts are
	 * trimmed. "CheckNumber, CheckDate" gives {CheckNumber, CheckDate}. A missing key gives an
	 * empty set, which turns that section off.
	 */
	HashSet getHSFromList(JObject jRequest, String strKey) {
		HashSet <String> hs = new HashSet<String>();
		String [] strFields;
		if(jRequest.getArrayForKey(strKey) != null) {
			JArray jaValues = jRequest.getArrayForKey(strKey);
			for(int n = 0; n < jaValues.getSize(); n++) {
				if(jaValues.getString(n) != null) {
					hs.add(jaValues.getString(n));
				}
			}
		} else if (jRequest.getStringForKey(strKey) != null) {		
			strFields = NString.splitBy(jRequest.getStringForKey(strKey), ',');
			for(String s : strFields) {
				hs.add(s.trim());
			}
		}
		return hs;
	}
	/**
	 * "*" in any selection means every field of that list. Blank values are left out, so a missing
	 * key in the output means a blank value.
	 */
	protected JObject getJSON(UserContext context,JObject jRequest,CHSC_PAYMENT payment,HashSet<String> hsPaymentHeader,HashSet<String> hsInvoices,HashSet<String> hsAdjustments, HashSet<String> hsAmountsForwarded) throws Exception {
		JObject jResponse = new JObject();
		String strV;
		for(String field : HDR_LIST) {
			if(hsPaymentHeader.contains("*") || hsPaymentHeader.contains(field)) {
				switch (field) {
				case "Batch":
					CHSC_BATCH batch;
					batch = CHSC_BATCH.getBatch(context, payment.getBatchDBID(), payment.getBatchID());
					if(batch != null) {
						strV = batch.getBatchCode();						
					} else {
						strV = "";
					}
					break;
				default:
					strV = payment.get(field);
					break;
				}
				if(!NString.isBlank(strV)) {
					jResponse.set(field, strV);
				}
			}
		}
		// A section appears only when requested, and then as an array even if it holds no rows.
		// Invoice lines follow the payment's row order.
		if(!hsInvoices.isEmpty()) {
			JArray jaInvoiceLines = new JArray();
			CHSC_PAYMENTLINK link;
			for(int nRowIndex = 0;nRowIndex < payment.getRowCount(); nRowIndex++) {
				link = payment.getLine(nRowIndex);
				jaInvoiceLines.add(getInvoiceLine(context, payment, link, hsInvoices));
			}
			jResponse.set("Invoices", jaInvoiceLines);
		}
		if(!hsAdjustments.isEmpty()) {
			JArray jaAdjustments = new JArray();
			CHSC_PAYMENT_DEDUCTION [] adjustments;
			// Adjustments are looked up by the payment's own DBID and PaymentID.
			adjustments = CHSC_PAYMENT_DEDUCTION.getPaymentDeductions(context, payment.getDBID(), payment.getPaymentID());
			CHSC_PAYMENT_DEDUCTION adjustment;
			if(adjustments != null) {
				for(int nRowIndex = 0;nRowIndex < adjustments.length; nRowIndex++) {
					adjustment = adjustments[nRowIndex];
					jaAdjustments.add(getAdjustment(context, payment, adjustment, hsAdjustments));
				}
			} 
			jResponse.set("Adjustments", jaAdjustments);
		}
		if(!hsAmountsForwarded.isEmpty()) {
			JArray jaAmountsForwarded = new JArray();
			Vector vForwarded = CHSC_PAYMENTFOWARD.getForPayment(context.getAnyConnection(), payment.getDBID(), payment.getPaymentID());
			CHSC_PAYMENTFOWARD forward;
			if(vForwarded != null) {
				for(int nRowIndex = 0;nRowIndex < vForwarded.size(); nRowIndex++) {
					forward = (CHSC_PAYMENTFOWARD) vForwarded.get(nRowIndex);
					jaAmountsForwarded.add(getAmountsForwarded(context, payment, forward, hsAmountsForwarded));
				}
			} 
			jResponse.set("AmountsForwarded", jaAmountsForwarded);
		}
		return jResponse;
	}
	/**
	 * A null link still yields an empty object, so array positions match the payment's row
	 * indexes.
	 */
	JObject getInvoiceLine(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, HashSet <String> hsInvoices) {
		JObject joInvoiceLine = new JObject();
		String strV;
		if(link != null) {
			for(String field : INVOICES_LIST) {
				// Reset for each field so an unselected field stays blank and is skipped below.
				strV = "";
				if(hsInvoices.contains("*") || hsInvoices.contains(field)) {
					switch(field) {
					case "InvoiceNumber":
						CHSC_INVOICE inv;
						try {
							inv = link.getInvoice(context);
							if(inv != null) {
								strV = inv.getInvoiceNumber();
							}
						} catch (Exception ex) {
							Debug.getInstance().log(ex);
						}
						break;
					default:
						strV = link.get(field);
						break;
					}
				}
				if(!NString.isBlank(strV)) {
					joInvoiceLine.set(field, strV);
				}
			}
		}
		return joInvoiceLine;
	}
	JObject getAdjustment(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, HashSet <String> hsAdjustments) throws Exception {
		JObject joAdjustment = new JObject();
		String strV;
		if(adjustment != null) {
			for(String field : ADJUSTMENTS_LIST) {
				strV = "";
				if(hsAdjustments.contains("*") || hsAdjustments.contains(field)) {
					switch(field) {
					// Every selected adjustment field is read by name from the deduction record.
					default:
						strV = adjustment.get(field);
						break;
					}
				}
				if(!NString.isBlank(strV)) {
					joAdjustment.set(field, strV);
				}
			}
		}
		return joAdjustment;
	}
	JObject getAmountsForwarded(UserContext context, CHSC_PAYMENT payment, CHSC_PAYMENTFOWARD forward, HashSet <String> hsAmountsForwarded) throws Exception {
		JObject joForwarded = new JObject();
		String strV;
		if(forward != null) {
			for(String field : FORWARDED_LIST) {
				strV = "";
				if(hsAmountsForwarded.contains("*") || hsAmountsForwarded.contains(field)) {
					switch(field) {
					case "AmountAvailable":
						forward.getPayment(context);
						BigDecimal bdAmountAvailable = forward.getAmountAvailable(context.getAnyConnection());
						if(bdAmountAvailable != null) {
							// toPlainString keeps exponent notation out of the text, so 1E+3 is
							// sent as "1000".
							strV = bdAmountAvailable.toPlainString();
						}
						break;
					case "Balance":
						forward.getPayment(context);
						// Available minus used, so 100.00 available with 40.00 used is sent as
						// "60.00".
						BigDecimal bdBalance = BDMath.subtract(forward.getAmountAvailable(context.getAnyConnection()), forward.getAmountUsed());
						if(bdBalance != null) {
							strV = bdBalance.toPlainString();
						}
						break;
					case "CheckNumber":
						// The check number belongs to the linked payment record, not to the
						// forward row.
						if(forward.getPayment(context) != null) {
							strV = forward.getPayment(context).getCheckNumber();
						}
						break;
					default:
						strV = forward.get(field);
						break;
					}
				}
				if(!NString.isBlank(strV)) {
					joForwarded.set(field, strV);
				}
			}
		}
		return joForwarded;
	}
}
