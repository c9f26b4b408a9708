/*
 * Decides whether a payment may be printed by checking its deductions: a blank deduction with a
 * non-zero amount paid blocks printing with a hard-stop message. The get entry point delegates to
 * getCanPrint, and update throws.
 */
package ingen.oasis.payments.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CanDoPrint extends BasePaymentEditorAxiosApi
{

    @Override
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception
    {
        return getCanPrint(context, jResponse, payment);
    }

    /**
     * Always sets Messages (with empty Questions and Notices arrays) and CanPrint on the given
     * response; CanPrint starts true and turns false only on a hard stop.
     */
    public JObject getCanPrint(APIContext ctx, JObject jResponse, CHSC_PAYMENT payment) throws Exception
    {
        boolean bCanPrint = true;

        JObject joMessage = new JObject();
        JArray jaQuestions = new JArray();
        joMessage.set("Questions", jaQuestions);
        JArray jaNotices = new JArray();
        joMessage.set("Notices", jaNotices);

        CHSC_PAYMENT_DEDUCTION[] deductions = CHSC_PAYMENT_DEDUCTION
            .getPaymentDeductions(ctx.getUserContext(), payment.getDBID(), payment.getPaymentID());

        for (CHSC_PAYMENT_DEDUCTION cps : deductions)
        {
            // Null or zero amounts are skipped, so a blank deduction blocks printing only when it
            // carries money: a blank entry of 0.00 passes, one of 12.50 does not. Later hits set
            // the same fields again.
            if (cps.getAmountPaid() != null && cps.getAmountPaid().doubleValue() != 0.0d)
            {
                if (cps.isBlank())
                {
                    joMessage.set("HasHardStop", true);
                    joMessage.set("MessageHeader", "Blank adjustment description.");
                    joMessage.set("Message", "Must have a description for all adjustment values. Add description and retry command.");
                    bCanPrint = false;

                }
            }
        }

        jResponse.set("Messages", joMessage);
        jResponse.set("CanPrint", bCanPrint);

        return jResponse;
    }

    @Override
    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mimeMessage, CHSC_PAYMENT payment) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
