/*
 * Builds payment details and print options for a client. It resolves the uri query parameter to a
 * payment and returns its type, check number, IDs, URI and page link. Alongside these go print
 * options holding the user's saved group and sort choices and the lists of allowed values. Any
 * exception is logged and turned into an error field on the caller's response. The normal path
 * returns a new object whose PaymentData always carries HasMessage false.
 */
package ingen.oasis.payments.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetPaymentData extends BaseAxiosApi
{

	private String URI_KEY = "uri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strURI = getURI(ctx);
			return getPaymentData(ctx, strURI);
		}
		catch (Exception ex)
		{
			// Errors are not rethrown, so the caller always gets a response object back.
			Debug.getInstance().log("Error getting payment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting payment........");
			return jResponse;
		}
	}

	private JObject getPaymentData(APIContext ctx, String strURI) throws Exception
	{
		JObject response = new JObject();
		JObject jPaymentData = new JObject();
		jPaymentData.set("HasMessage", false);
		// A blank or unresolvable uri still yields PaymentData, holding only HasMessage.
		if (!NString.isBlank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_PAYMENT)
			{
				JObject jPrintOptions = new JObject();
				CHSC_PAYMENT payment = (CHSC_PAYMENT) dbo;
				// The checks run in order, so a payment that is both vendor and sell is reported
				// as Vendor; if none match, PaymentType is left out.
				if (payment.isVendorPayment())
				{
					jPaymentData.set("PaymentType", "Vendor");
				}
				else if (payment.isSell())
				{
					jPaymentData.set("PaymentType", "Customer");
				}
				else if (payment.isCommissioned())
				{
					jPaymentData.set("PaymentType", "Commissioned");
				}

				jPaymentData.set("CheckNumber", payment.getCheckNumber());
				jPaymentData.set("PaymentID", payment.getPaymentID());
				jPaymentData.set("DBID", payment.getDBID());
				URICreator urc = new URICreator(payment);
				jPaymentData.set("uri", urc.getURI());
				// The page link uses the encoded form of the URI, so it can sit inside a query
				// string.
				jPaymentData.set("PaymentURL", "?PageID=" + urc.getEncodedURI());
				// Saved preferences fall back to a blank group and InvNum sort, both present in
				// the option lists below; GetSendMessages writes these same preference keys back.
				jPrintOptions.set("GroupSelection", ctx.getUserContext().getUserPreferences(null).get("payment.cmbGroup", ""));
				jPrintOptions.set("GroupOptions", getGroupOptions());
				jPrintOptions.set("SortOnSelection", ctx.getUserContext().getUserPreferences(null).get("payment.cmbSortOn", "InvNum"));
				jPrintOptions.set("SortOnOptions", getSortOnOptions());
				jPaymentData.set("PrintOptions", jPrintOptions);
			}

		}
		response.set("PaymentData", jPaymentData);
		return response;
	}

	/**
	 * Group values 0 to 4 are strings here; GetSendMessages reads the chosen one back as an
	 * integer and passes it to setGroupBy.
	 */
	private JArray getGroupOptions()
	{
		JArray jaGroupSelections = new JArray();
		JObject jBlank = new JObject();
		jBlank.set("text", "");
		jBlank.set("value", "0");
		jaGroupSelections.add(jBlank);
		JObject jBrand = new JObject();
		jBrand.set("text", "Brand");
		jBrand.set("value", "1");
		jaGroupSelections.add(jBrand);
		JObject jCustomer = new JObject();
		jCustomer.set("text", "Customer");
		jCustomer.set("value", "2");
		jaGroupSelections.add(jCustomer);
		JObject jPrimaryAccount = new JObject();
		jPrimaryAccount.set("text", "Primary Account");
		jPrimaryAccount.set("value", "3");
		jaGroupSelections.add(jPrimaryAccount);
		JObject jWorkgroup = new JObject();
		jWorkgroup.set("text", "Workgroup");
		jWorkgroup.set("value", "4");
		jaGroupSelections.add(jWorkgroup);
		return jaGroupSelections;
	}

	/**
	 * Each sort entry uses the same string as label and value; that value reaches setSortOn
	 * unchanged in GetSendMessages.
	 */
	private JArray getSortOnOptions()
	{
		JArray jaSortOnSelections = new JArray();
		JObject jInvNum = new JObject();
		jInvNum.set("text", "InvNum");
		jInvNum.set("value", "InvNum");
		jaSortOnSelections.add(jInvNum);
		JObject jAccount = new JObject();
		jAccount.set("text", "Account");
		jAccount.set("value", "Account");
		jaSortOnSelections.add(jAccount);
		JObject jInvDate = new JObject();
		jInvDate.set("text", "InvDate");
		jInvDate.set("value", "InvDate");
		jaSortOnSelections.add(jInvDate);
		JObject jPONum = new JObject();
		jPONum.set("text", "PONum");
		jPONum.set("value", "PONum");
		jaSortOnSelections.add(jPONum);
		JObject jCustomer = new JObject();
		jCustomer.set("text", "Customer");
		jCustomer.set("value", "Customer");
		jaSortOnSelections.add(jCustomer);
		JObject jExpComm = new JObject();
		jExpComm.set("text", "ExpComm");
		jExpComm.set("value", "ExpComm");
		jaSortOnSelections.add(jExpComm);
		JObject jAmtPaid = new JObject();
		jAmtPaid.set("text", "AmtPaid");
		jAmtPaid.set("value", "AmtPaid");
		jaSortOnSelections.add(jAmtPaid);
		JObject jBal = new JObject();
		jBal.set("text", "Bal");
		jBal.set("value", "Bal");
		jaSortOnSelections.add(jBal);
		JObject jReps = new JObject();
		jReps.set("text", "Reps");
		jReps.set("value", "Reps");
		jaSortOnSelections.add(jReps);
		JObject jJob = new JObject();
		jJob.set("text", "Job");
		jJob.set("value", "Job");
		jaSortOnSelections.add(jJob);
		return jaSortOnSelections;
	}

	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}
}
