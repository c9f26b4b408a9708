/*
 * Panel whose controls come from the PaymentFindPanel_AWI.xml layout definition.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.Panel;

public class PaymentFindPanel extends Panel
{

    public PaymentFindPanel()
    {
        super( "PaymentFindPanel_AWI.xml" );
    }

}
