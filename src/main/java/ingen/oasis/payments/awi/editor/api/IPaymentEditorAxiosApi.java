/*
 * Contract each payment-editor endpoint implements: one call reads data for a payment into the
 * response, and one applies an update, which also receives the posted MIME message.
 */
package ingen.oasis.payments.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JObject;
import norian.mime.MimeMessage;

public interface IPaymentEditorAxiosApi
{

	public JObject get(APIContext ctx, JObject jResponse, JObject request, CHSC_PAYMENT payment) throws Exception;

	public JObject update(APIContext ctx, JObject jResponse, JObject request, MimeMessage mm, CHSC_PAYMENT payment) throws Exception;

}
