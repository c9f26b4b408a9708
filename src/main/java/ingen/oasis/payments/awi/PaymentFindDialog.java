/*
 * Dialog that, on "Ok", runs a payment search with the criteria from its "find" control and shows
 * the result in a "table" control. Other commands do nothing. A failed search is only logged and
 * leaves the table as it was.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.payments.PaymentListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class PaymentFindDialog extends Dialog
{

    public PaymentFindDialog( )
    {
        super( "PaymentFindDialog_AWI.xml" );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        try
        {
            if ( NString.equals( e.getActionCommand( ), "Ok" ) )
            {
                UserContext context = getControlRegistry( ).getUserContext( );
                IControl ctrlFind = getControlRegistry( ).getControl( "find" );
                // The table is found in the base page's control registry, not in the dialog's own.
                ITable tbl = ( ITable ) ctrlFind.getControlRegistry( ).getBasePageControlRegistry( ).getControl( "table" );
                PaymentFind find = new PaymentFind( context.getDBContext( ) );
                tbl.setModel( new PaymentListPanel_TableModel( context, find.doSearch( ctrlFind, context ) ) );
            }
        }
        catch ( Exception ex )
        {
            Debug.getInstance( ).log( ex );
        }

    }
}
