/*
 * Handles a request to create a payment: it reads a payment type and a company object from the
 * request body, looks up the manufacturer and/or distributor that the company names, builds a
 * payment of the matching kind, then saves and commits it and writes a link to it into the
 * response. The response always carries a Created flag, true only when a payment was saved. A
 * Message is added only when the user lacks access.
 */
package ingen.oasis.payments.awi.dialogs.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateNewPayment extends BaseAxiosApi
{

    /**
     * Fills in and returns the same response object it was given; a blank type or missing company
     * skips all work and yields Created false with no message.
     */
    public JObject process(APIContext ctx, IMonitor monitor, JObject response, JObject request, MimeMessage mime) throws Exception
    {
        JObject jData = getRequest(request);
        String strPaymentType = jData.getStringForKey("paymentType");
        JObject jCompany = jData.getObjectForKey("company");
        boolean bCreated = false;

        if (!NString.isBlank(strPaymentType) && jCompany != null)
        {
            // 16384 = payments permission, 1 = create level
            if (ctx.getUserContext().hasAccess(16384, 1))
            {
                CHSC_PAYMENT payment = null;
                CHSC_MANUFACTURERS mfg = null;

                // Each lookup runs only when its ID is non-blank, so a company may carry either ID
                // or both; which one is used depends on the payment type below.
                if (!NString.isBlank(jCompany.getStringForKey("ManufacturerID")))
                {
                    mfg = CHSC_MANUFACTURERS_Factory.getInstance()
                        .getManufacturer(ctx.getUserContext(), jCompany.getStringForKey("ManufacturerID"));
                }

                CHSC_DISTRIBUTORS dist = null;

                if (!NString.isBlank(jCompany.getStringForKey("CustomerID")))
                {
                    dist = CHSC_DISTRIBUTORS_Factory.getInstance()
                        .getDistributor(ctx.getUserContext(), jCompany.getStringForKey("CustomerID"));
                }

                // Unknown types match no case and leave payment null, so nothing is saved and
                // Created stays false; the same happens when the needed party is missing, e.g. a
                // "resell" request that carries only a ManufacturerID.
                switch (strPaymentType)
                {
                case "commissioned":
                    if (mfg != null)
                    {
                        // The boolean argument separates commissioned (true) from vendor (false)
                        // payments built on the same manufacturer.
                        payment = new CHSC_PAYMENT(ctx.getUserContext(), mfg, true);
                    }
                    break;
                case "resell":
                    if (dist != null)
                    {
                        payment = new CHSC_PAYMENT(ctx.getUserContext(), dist);
                    }
                    break;
                case "vendorsample":
                case "vendor":
                    if (mfg != null)
                    {
                        payment = new CHSC_PAYMENT(ctx.getUserContext(), mfg, false);
                    }
                    break;
                }

                if (payment != null)
                {
                    // The save goes through the context's connection and is committed on the user
                    // context before the link is built from the saved payment.
                    payment.save(ctx.getConnection());
                    ctx.getUserContext().commit();

                    URICreator uri = new URICreator(payment);
                    // The link is returned as a query string of the form ?PageID= followed by the
                    // encoded URI.
                    response.set("PaymentURI", "?PageID=" + uri.getEncodedURI());
                    bCreated = true;
                }
            }
            else
            {
                response.set("Message", "No Access to Create Payments.");
            }
        }

        response.set("Created", bCreated);

        return response;
    }

}
