/*
 * Prints a payment's reconciliation report to a temporary PDF and returns it as a draft email
 * message. The request's PaymentData, shaped like GetPaymentData's output, supplies the DBID,
 * payment ID and chosen print options. The options are saved to user preferences, the report is
 * printed through a printer name pointing at the file, and the file is attached to a message
 * carrying the user's signature. The message list is cached under the user's ID as attachments and
 * also serialized into the messages field.
 */
package ingen.oasis.payments.awi.editor.email.api;

import ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.reports.standard.CommissionChkReconciliation;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.PrinterJob;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.json.model.EmailMessageJsonArray;
import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetSendMessages extends BaseAxiosApi
{

	private String URI_KEY = "uri";
	private final String MESSAGE_RESPONSE_KEY = "messages";
	private final String ERROR_RESPONSE_KEY = "error";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData = getRequest(jRequest);
			return getSendMessages(ctx, jData);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log("Error getting order........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting order........");
			return jResponse;
		}
	}

	private JObject getSendMessages(APIContext ctx, JObject jData) throws Exception
	{
		JObject response = new JObject();
		JObject jPaymentData = jData.getObjectForKey("PaymentData");
		if (jPaymentData != null)
		{
			int nPaymentID = jPaymentData.getIntegerForKey("PaymentID");
			String strDBID = jPaymentData.getStringForKey("DBID");
			JObject jPrintOptions = jPaymentData.getObjectForKey("PrintOptions");
			// A blank DBID or a PaymentID of -1 skips all work, and an empty object is returned.
			if (!NString.isBlank(strDBID) && nPaymentID != -1)
			{
				CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(ctx.getUserContext(), strDBID, nPaymentID);
				if (payment != null)
				{
					// Failures while printing are reported in Error and ErrorMessage, inside the
					// returned object, instead of the outer error field.
					try
					{
						CHSC_USERS currentUser = ctx.getUserContext().getUser();
						
						// PrintOptions must be present in the request at this point, since it is
						// read without a null check.
						int nGroupOn = jPrintOptions.getIntegerForKey("GroupSelection");
						// Saving the choices makes them the defaults that GetPaymentData offers
						// next time.
						ctx.getUserContext().getUserPreferences(null).set("payment.cmbGroup", nGroupOn);
						String strSortOn = jPrintOptions.getStringForKey("SortOnSelection");
						ctx.getUserContext().getUserPreferences(null).set("payment.cmbSortOn", strSortOn);
						
						ArrayList<IMessage> messages = new ArrayList<IMessage>();
						File file = TempFile.createTempFile("PaymentPrint", ".pdf");
						// The printer name embeds the temp file's absolute path, so the report is
						// written to the file that is attached below.
						String strPrinter = "file:pdf2:" + file.getAbsolutePath();
						
						CommissionChkReconciliation ppr = new CommissionChkReconciliation(ctx.getUserContext(), strPrinter, payment);
						ppr.setSortOn(strSortOn);
				        ppr.setGroupBy(nGroupOn);
				        

						Vector< Object> v = new Vector<Object>();
						v.add(ppr.getDocument());

						// The job is set not to prompt or launch anything, and the printer is
						// closed before the file is attached to the message.
						PrinterJob job = new PrinterJob(ctx.getUserContext(), null, strPrinter);
						job.setFrontAndBack(false);
						job.setQuiet(true);
						job.setLaunch(false);
						job.print(v);
						job.closePrinter();

						Message msg = new Message(ctx.getUserContext(), null);
						msg.setSubject("OASIS");
						String strSignature = ctx.getUserContext().getUserPreferences(null).get("istad_swing_Message_Signature", "");
						// The body is empty unless a signature is saved; with one, it is two
						// newlines followed by the signature.
						String strMessage = "";

						if (!NString.isBlank(strSignature))
						{
							strMessage += "\n\n" + strSignature;
						}

						msg.setContent("text/plain", strMessage);
						msg.setFrom(currentUser);

						IMessageItem mi = msg.addItem();
						mi.setContent(null, file);
						msg.setIntialViewItem(mi);

						messages.add(msg);
						// The user is given the request's context before its ID is used as the
						// attachment cache key.
						currentUser.setContext(ctx.getUserContext());
						SendMessageAttachmentCache.getInstance().setAttachments(currentUser.getUserID(),messages);

						URICreator urc = new URICreator(payment);
						EmailMessageJsonArray messageJsonArray = new EmailMessageJsonArray();
						messageJsonArray.setJson(messages, urc.getURI(), false);
						
						response.set(MESSAGE_RESPONSE_KEY, messageJsonArray.getJson());

					}
					catch (Exception ex)
					{
						response.set("Error", "Error occured while printing");
						response.set("ErrorMessage", ex.getLocalizedMessage());
						Debug.getInstance().log(ex);
					}

				}
			}
		}
		return response;
	}

	private String getURI(APIContext ctx)
	{
		return getQueryParam(ctx, URI_KEY);
	}

	private String getAttachmentType(String printType)
	{
		switch (printType.toLowerCase().trim())
		{
			case "pdf":
				return "SendMessage:";
			case "excel":
				return "SendMessageEXCEL:";
		}
		return "SendMessage:";
	}

}
