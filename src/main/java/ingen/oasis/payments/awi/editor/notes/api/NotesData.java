/*
 * Reads and writes a payment's free-text notes for the payment editor. get copies the notes into
 * "Notes" and sets "hasData". update reads the request data and, only if updateValues reports a
 * change, saves the payment, commits the user's transaction and bumps the editor update ID.
 * "Updated" tells the caller whether anything was written.
 */
package ingen.oasis.payments.awi.editor.notes.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.api.PaymentEditorHandler;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class NotesData extends BasePaymentEditorAxiosApi
{
	public NotesData() { }

	public JObject get(APIContext ctx, JObject response, JObject request, CHSC_PAYMENT payment) throws Exception
	{
		// Add the notes text to the payment editor response object
		response.set("Notes",payment.getNotes());
		response.set("hasData",true);

		return response;
	}

	public JObject update(APIContext ctx, JObject response, JObject request, MimeMessage mm, CHSC_PAYMENT payment) throws Exception
	{
		JObject jData = getData(request);
		boolean bUpdated = false;
		// For an unchanged note the save, the commit and the update ID increment are all skipped,
		// so a no-op request leaves the update ID as it was.
		if (updateValues(ctx.getUserContext(),jData,payment))
		{
			payment.save(ctx.getConnection());
			ctx.getUserContext().commit();

			PaymentEditorHandler.incrementUpdateID(ctx.getUserContext(),payment,"NotesData");

			bUpdated = true;
		}

		response.set("Updated",bUpdated);

		return response;
	}

	public boolean updateValues(UserContext user,JObject jData,CHSC_PAYMENT payment) throws Exception
	{
		boolean bUpdated = false;

		// Update the notes value on the payment object
		if (payment.isChange(payment.getNotes(),jData.getStringForKey("Notes")))
		{
			payment.setNotes(jData.getStringForKey("Notes"));
			bUpdated = true;
		}

		return bUpdated;
	}
}
