/*
 * Panel built from the same PaymentFindPanel_AWI.xml layout that PaymentFindPanel loads.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel
{

    public AdvanceSearchContent( )
    {
        super( "PaymentFindPanel_AWI.xml" );
    }
}
