/*
 * Routes payment-editor requests. The api, uri and action query parameters select an endpoint, the
 * uri is resolved to a payment kept in a field, and GET or UPDATE is sent to the chosen endpoint,
 * with UPDATE gated by the payments update permission. Two api values are handled inline:
 * GetUpdateIDs returns per-section update counters plus posted state, permissions and the payment
 * URI, and PaymentEditorActions hands off to the action processor. The counters are stored as a
 * JSON string in the PaymentEditor global preferences; getUpdateID creates them at zero on first
 * read, and incrementUpdateID bumps one section.
 */
package ingen.oasis.payments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments.awi.editor.CanDoPrint;
import ingen.oasis.payments.awi.editor.actions.PaymentEditorActions;
import ingen.oasis.payments.awi.editor.adjustments.api.AdjustmentsAllColumns;
import ingen.oasis.payments.awi.editor.adjustments.api.AdjustmentsData;
import ingen.oasis.payments.awi.editor.adjustments.api.AdjustmentsUserColumns;
import ingen.oasis.payments.awi.editor.amountsforwarded.api.AmountsForwardedAllColumns;
import ingen.oasis.payments.awi.editor.amountsforwarded.api.AmountsForwardedData;
import ingen.oasis.payments.awi.editor.amountsforwarded.api.AmountsForwardedUserColumns;
import ingen.oasis.payments.awi.editor.general.api.GeneralData;
import ingen.oasis.payments.awi.editor.invoices.api.InvoicesAllColumns;
import ingen.oasis.payments.awi.editor.invoices.api.InvoicesData;
import ingen.oasis.payments.awi.editor.invoices.api.InvoicesUserColumns;
import ingen.oasis.payments.awi.editor.notes.api.NotesData;
import ingen.oasis.payments.awi.editor.spreadsheet.api.LoadManufacturerCSV;
import ingen.oasis.payments.awi.editor.spreadsheet.api.LoadXLSorCSV;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

import norian.json.JDialog;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PaymentEditorHandler extends BaseAxiosApi
{

	private final String API_KEY = "api";
	private final String URI_KEY = "uri";
	private final String ACTION_KEY = "action";
	/**
	 * Set by process only when the uri resolves to a CHSC_PAYMENT; otherwise it keeps its current
	 * value (null on a fresh handler), and that value is still passed to the endpoint.
	 */
	CHSC_PAYMENT payment;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{

		String strAPI = getQueryParam(ctx, API_KEY);
		String strURI = getQueryParam(ctx, URI_KEY);
		String strAction = getQueryParam(ctx, ACTION_KEY);
		
		URIToObject uto;
		
		
		// Both api and uri are required; without either, the response is returned untouched.
		if (!NString.isBlank(strAPI) && !NString.isBlank(strURI))
		{
			uto = new URIToObject(strURI);
			
			// Only the first transaction object the URI resolves to is considered.
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_PAYMENT)
			{
				payment = (CHSC_PAYMENT)dbo;
				payment.getRowCount();
			}
			
			BasePaymentEditorAxiosApi obj = null;
			
			// Each name maps to one endpoint object; an unknown name leaves obj null, so nothing
			// runs apart from the two inline cases below.
			switch (strAPI)
			{
			case "CanDoPrint":
				obj = new CanDoPrint();	
				break;
			
			case "GeneralData":
				obj = new GeneralData();
				break;
			case "InvoicesData":
				obj = new InvoicesData();	
				break;
			case "InvoicesUserColumns":
				obj = new InvoicesUserColumns();
				break;
			case "InvoicesAllColumns":
				obj = new InvoicesAllColumns();
				break;
			case "AdjustmentsData":
				obj = new AdjustmentsData();	
				break;
			case "AdjustmentsUserColumns":
				obj = new AdjustmentsUserColumns();
				break;
			case "AdjustmentsAllColumns":
				obj = new AdjustmentsAllColumns();
				break;
				
			case "NotesData":
				obj = new NotesData();	
				break;
				
			case "AmountsForwardedData":
				obj = new AmountsForwardedData();	
				break;
			case "AmountsForwardedUserColumns":
				obj = new AmountsForwardedUserColumns();
				break;
			case "AmountsForwardedAllColumns":
				obj = new AmountsForwardedAllColumns();
				break;
				
			case "LoadManufacturerCSV":
				obj = new LoadManufacturerCSV();
				break;
			
			case "LoadXLSorCSV":
				obj = new LoadXLSorCSV();
				break;
				
			// Answered directly and returned before the action switch, so no action parameter is
			// needed.
			case "GetUpdateIDs":
				getAllUpdateIDs(ctx.getUserContext(), jResponse, payment);
				return jResponse;
				
			// obj stays null here, so the action parameter is never read for this case.
			case "PaymentEditorActions":			
				PaymentEditorActions.processAction(ctx, jResponse, jRequest, payment);
				break;
			
			
			default:
			}
			
			// strAction must be present here, because switching on a null String throws a
			// NullPointerException.
			if (obj != null)
			{
				switch (strAction)
				{
				case "GET":
					// GET runs without any permission check in this path.
					obj.get(ctx, jResponse, jRequest, payment);
					break;
					
				case "UPDATE":
					// Without update access the endpoint is not called; the client gets a dialog
					// message flagged by HasMessage instead.
					if (ctx.getUserContext().hasAccess(16384, 4)) // payments module, update access
					{
						obj.update(ctx, jResponse, jRequest, mm, payment);
					}
					else
					{
						JObject jMessage = JDialog.newMessage("No Access!","Not able to save changes to payment. User does not have 'Update' access to 'Payments'.");
						jResponse.set("Message", jMessage);
						jResponse.set("HasMessage", true);
					}
					
					break;

					
				// Any other action value leaves the response unchanged.
				default:
				}
			}
			
		}
		
		
		return jResponse;
	}
	
	/**
	 * Fills in what the client needs to decide whether to refresh: the counters, the posted flag,
	 * the permission map and the payment's URI. Going through getUpdateID also creates the
	 * counters if they are missing.
	 */
	public static void getAllUpdateIDs(UserContext context, JObject jResponse, CHSC_PAYMENT pay) throws Exception
	{
		
		jResponse.set("UpdateIDs", getUpdateID(context, pay));	
		jResponse.set("postedState", pay.isPosted());
		jResponse.set("permissionData", getPermissionsData(context));
		jResponse.set("paymentURI", new URICreator(pay).getURI());
		
	}
	
	
	public static JObject getUpdateID(UserContext context, CHSC_PAYMENT pay) throws Exception
	{
			
		// For DBID "A1" and payment 42 the key is payment:A1:42, so counters are kept separately
		// per payment and per database.
		String strPaymentKey = "payment:" + pay.getDBID() + ":" + pay.getPaymentID();
		String strResult = context.getGlobalPreferences("PaymentEditor").get(strPaymentKey,"");
		JObject jUpdateObject;
		
		// The first read saves a zeroed record with the five section keys, so later increments
		// find an existing record.
		if(NString.isBlank(strResult))
		{
			jUpdateObject = new JObject();
			jUpdateObject.set("PaymentData",0);
			jUpdateObject.set("InvoicesData",0);
			jUpdateObject.set("AdjustmentsData",0);
			jUpdateObject.set("NotesData",0);	
			jUpdateObject.set("AmountsForwardedData",0);
			
			context.getGlobalPreferences("PaymentEditor").set(strPaymentKey,jUpdateObject.getJSON());			
		}
		else
		{
			jUpdateObject = new JObject(strResult);
		}
		
		return jUpdateObject;
	}
	
	/**
	 * strAPI names the counter to bump, one of the five section keys. For example, a stored
	 * InvoicesData of 3 becomes 4, and the whole record is written back.
	 */
	public static void incrementUpdateID(UserContext context, CHSC_PAYMENT pay, String strAPI) throws Exception
	{
				
		String strPaymentKey = "payment:" + pay.getDBID() + ":" + pay.getPaymentID();
		String strResult = context.getGlobalPreferences("PaymentEditor").get(strPaymentKey,"");
		
		// With nothing stored yet, this writes the same zeroed record that getUpdateID creates.
		if(NString.isBlank(strResult))
		{
			JObject jUpdateObject;
			jUpdateObject = new JObject();
			jUpdateObject.set("PaymentData",0);
			jUpdateObject.set("InvoicesData",0);
			jUpdateObject.set("AdjustmentsData",0);
			jUpdateObject.set("NotesData",0);	
			jUpdateObject.set("AmountsForwardedData",0);
			
			context.getGlobalPreferences("PaymentEditor").set(strPaymentKey,jUpdateObject.getJSON());		
		}
		else
		{
			JObject jUpdateObject = new JObject(strResult);
			jUpdateObject.set(strAPI, jUpdateObject.getIntegerForKey(strAPI) + 1);
			
			context.getGlobalPreferences("PaymentEditor").set(strPaymentKey,jUpdateObject.getJSON());
		}
	}
	
	
	// access flags checked against the payments module (16384)
	public static JObject getPermissionsData(UserContext context)
	{
		// Each flag is checked on its own, so a user may have Update without Delete; GetUpdateIDs
		// sends this map to the client as permissionData.
		JObject jPermissions = new JObject();
	
		jPermissions.set("Create", context.hasAccess(16384, 1));
		jPermissions.set("Update", context.hasAccess(16384, 4));
		jPermissions.set("Admin", context.hasAccess(16384, 32));
		jPermissions.set("Delete", context.hasAccess(16384, 8));
		jPermissions.set("ViewAll", context.hasAccess(16384, 16));
		jPermissions.set("Read", context.hasAccess(16384, 2));
		jPermissions.set("Report", context.hasAccess(16384, 64));
		
		
		
		
		return jPermissions;
	}
	
}
