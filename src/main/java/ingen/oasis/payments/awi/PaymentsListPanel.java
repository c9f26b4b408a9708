/*
 * List panel of payments whose "table" control is filled in one of three ways. On a null event the
 * control data's URI is read, and a "Find=" part in it names a find to run. An "Ok" command runs
 * the search in the "PaymentFindPanel" control, and any other command is run as a find name. Every
 * path uses one cloned connection and hides the frame's task bar when rows come back.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.payments.PaymentListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import norian.util.Debug;
import norian.util.NString;

public class PaymentsListPanel extends ListPanel
{

    public PaymentsListPanel( )
    {
        super( "PaymentsListPanel_AWI.xml" );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Every search below shares this cloned connection, which is closed when the method
        // returns.
        try ( UserContext newContext = getControlRegistry( ).getUserContext( ).cloneNewConnection( ) )
        {

            ITable tbl = ( ITable ) getControlRegistry( ).getControl( "table" );

            if ( e == null )
            {

                String strs[];
                strs = NString.tokenize( getControlRegistry( ).getControlData( ).getURI( ), ":" );

                // For example a URI of the form "name:Find=Recent" gives the action "Recent"; a
                // URI with one part, or with any other second part, changes nothing.
                if ( strs.length == 2 && strs[ 1 ].startsWith( "Find=" ) )
                {
                    String strAction;
                    strAction = NString.replace( strs[ 1 ], "Find=", "" );
                    PaymentsListPanelFind plpf = new PaymentsListPanelFind( );
                    plpf.refresh( newContext, getControlRegistry( ), strAction );
                    if ( plpf.didFind( ) )
                    {
                        tbl.setModel( plpf.getTableModel( ) );
                        if ( plpf.hasData( ) )
                        {
                            getControlRegistry( ).getFrame( ).showTaskBar( false );
                        }
                    }
                    // The URI is replaced with "PaymentsIndex" whether or not the find matched.
                    getControlRegistry( ).getControlData( ).setURI( "PaymentsIndex" );
                }
            }
            else
            {
                if ( e.getActionCommand( ).equals( "Ok" ) )
                {
                    PaymentFind pof = new PaymentFind( newContext.getDBContext( ) );
                    CHSC_PAYMENT pays[] = pof.doSearch( getControlRegistry( ).getControl( "PaymentFindPanel" ), newContext );
                    PaymentListPanel_TableModel model = new PaymentListPanel_TableModel( newContext, pays );
                    tbl.setModel( model );
                    // A null or empty result still replaces the table model but leaves the task
                    // bar shown.
                    if ( pays != null && pays.length > 0 )
                    {
                        e.getEnvironment( ).getControlRegistry( ).getFrame( ).showTaskBar( false );
                    }
                }
                else
                {
                    PaymentsListPanelFind plpf = new PaymentsListPanelFind( );
                    plpf.refresh( newContext, getControlRegistry( ), e.getActionCommand( ) );
                    // Here the URI is cleared to an empty string, unlike the "PaymentsIndex" value
                    // set on the null-event path.
                    getControlRegistry( ).getControlData( ).setURI( "" );
                    if ( plpf.didFind( ) )
                    {
                        tbl.setModel( plpf.getTableModel( ) );
                        if ( plpf.hasData( ) )
                        {
                            e.getEnvironment( ).getControlRegistry( ).getFrame( ).showTaskBar( false );
                        }
                    }
                }
            }
        }
        catch ( Exception ex )
        {
            Debug.getInstance( ).log( ex );
        }
    }
}
