/*
 * Multi-select combo model of payment types. bind loads all CHSC_PAYMENT_TYPE rows and offers each
 * one as an available choice; the item list puts an empty entry at index 0, ahead of those rows.
 * getValues saves the selection as one semicolon-separated string. setValues restores it by
 * looking up each name again, so it needs the context set by bind.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT_TYPE;

import java.sql.Connection;

import norian.util.Debug;
import norian.util.NString;

public class PaymentType_model extends DefaultMultiSelectModel implements IComboModel
{

    UserContext context;
    CHSC_PAYMENT_TYPE[] paymentType;

    public int getItemCount( )
    {
        // Valid only after bind has loaded the payment types; item 0 is the empty entry.
        return paymentType.length + 1;
    }

    @Override
    public void bind( IControlData cd, int nRow ) throws Exception
    {
        super.bind( cd, nRow );
        this.context = cd.getContext( );
        Connection conn = context.getAnyConnection( );

        paymentType = CHSC_PAYMENT_TYPE.getAllRows( conn );

        for ( CHSC_PAYMENT_TYPE p : paymentType )
        {
            addAvailable( p.getPaymentType( ) );
        }

    }

    @Override
    public String getItemStringValue( int n )
    {
        throw new UnsupportedOperationException( "Not supported yet." );

    }

    @Override
    public Object getNativeValue( int n )
    {

        // index 0 is the empty entry
        if ( n == 0 )
        {
            return null;
        }

        // Index n maps to row n - 1, so item 1 is the first loaded payment type.
        return paymentType[ n - 1 ].getPaymentType( );
    }

    @Override
    public String getValues( )
    {
        StringBuilder sb = new StringBuilder( );
        // Separators go only between items, so selections A and B give "A;B" and no selection
        // gives an empty string.
        for ( String strT : getSelectedList( ) )
        {
            if ( sb.length( ) > 0 )
            {
                sb.append( ";" );
            }
            sb.append( strT );
        }
        return sb.toString( );
    }

    @Override
    public void setValues( String values )
    {
        if ( values != null )
        {
            for ( String strT : NString.tokenize( values, ";" ) )
            {
                // Each name is looked up on its own; a failed lookup is logged and skipped, and
                // the remaining names are still restored.
                try
                {
                    CHSC_PAYMENT_TYPE p = CHSC_PAYMENT_TYPE.getType( context.getAnyConnection( ), strT );
                    addSelected( p.getPaymentType( ) );

                }
                catch ( Exception ex )
                {
                    Debug.getInstance( ).log( ex );
                }

            }

        }
    }

}
