/*
 * Supplies one payment's header fields to an editor. A URI is resolved once to the payment, and
 * values are then read by field name. The payment's kind is also mapped to a display label and a
 * colour string. The context must be set before setURI, because the lookup reads it.
 */
package ingen.oasis.payments.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.print.Styles;

import norian.util.Debug;
import norian.util.NString;

public class PaymentEditorSource implements IControlDataForEditor
{

    protected static final Styles styles = Styles.getInstance();
    
    UserContext context;
    String strURI;
    CHSC_PAYMENT payment;

    boolean bDirty = false;

    public PaymentEditorSource()
    {

    }
    
    public void setContext(UserContext context)
    {
        this.context = context;
        
    }

    public UserContext getContext()
    {
        return context;
    }
    
    /**
     * A payment is loaded only when none is held yet; later calls replace the stored URI string
     * but keep the payment already loaded. The cast requires the URI's first transaction object to
     * be a payment.
     */
    public void setURI(String uri) throws Exception
    {
        strURI = uri;
        if (payment == null)
        {
            URIToObject uto = new URIToObject(strURI);
            payment = (CHSC_PAYMENT) uto.getFirstTransactionDBO(context);
        }
    }

    public String getURI()
    {
        return strURI;
    }

    public CHSC_PAYMENT getPayment()
    {
        return payment;
    }

    /**
     * Flags are tested in the order sell, commissioned, vendor, so the first true one wins; no
     * payment, or one with none of these flags, yields null.
     */
    public String getPaymentColor()
    {
        if (payment != null)
        {
            if (payment.isSell())
            {
                return "#F6CB19";
            }
            else if (payment.isCommissioned())
            {
                return "#FF8929";
            }
            else if (payment.isVendorPayment())
            {
                return "#87BC81";
            }
        }
        return null;
    }

    /**
     * Uses the same test order as getPaymentColor, so the label and the colour always describe the
     * same kind.
     */
    public String getPaymentType()
    {
        if (payment != null)
        {
            if (payment.isSell())
            {
                return "Sell";
            }
            else if (payment.isCommissioned())
            {
                return "Commissioned";
            }
            else if (payment.isVendorPayment())
            {
                return "Vendor";
            }

        }

        return null;
    }

   
    /**
     * Workgroup is read as the payment's create territory ID; any other name goes straight to the
     * payment's generic getter. nRow is not used here.
     */
    Object getHeaderValue(String name, int nRow) throws Exception
    {
        Object value = null;

        switch (name)
        {
            case "Workgroup":
                value = this.getPayment().getCreateTerritoryID();
                break;
            default:
                value = getPayment().get(name);
        }

        return value;
    }

    /**
     * Trims the name and returns null when there is no payment or no name, or when the lookup
     * throws; exceptions are logged and never reach the caller.
     */
    public Object getValue(String name, int nRow)
    {
        Object value = null;
        try
        {
            if (payment != null && name != null)
            {
                name = NString.trim(name);

                value = getHeaderValue(name, nRow);

            }
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    public void setValue(String name, int nRow, Object value)
    {
        
    }

   

    public String isDataValid()
    {
        return null;
    }

    public boolean isDirty()
    {
        return bDirty;
    }

    public void startChanges()
    {

    }

    public void endChanges()
    {
        
    }

    public boolean save() throws Exception
    {
       
        return false;
    }

}
