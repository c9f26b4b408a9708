/*
 * Runs payment searches from the criteria held in a find control. Each method builds a fresh
 * FindQuery over table CHSC_PAYMENT with alias "p", so nothing is kept between calls. hasSearch
 * uses the database context given to the constructor; the other methods use the one from the
 * UserContext passed in. doSearch loads the matching payments and, when the query has keepers,
 * filters them further in memory.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class PaymentFind
{

    ICDContext context;

    public PaymentFind( ICDContext context )
    {
        this.context = context;
    }

    public boolean hasSearch( IControl ctrl ) throws Exception
    {
        FindQuery q = new FindQuery( this.context, ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        q.buildWhere( ctrl );
        return q.hasWhere( );
    }

    public int getCount( IControl ctrl, UserContext context ) throws Exception
    {
        FindQuery q = new FindQuery( context.getDBContext( ), ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        q.buildWhere( ctrl );
        return SQL.getInt( context.getAnyConnection( ), q.getCountQuery( ) );
    }

    public CHSC_PAYMENT[] doSearch( IControl ctrl, UserContext context ) throws Exception
    {
        FindQuery q = new FindQuery( context.getDBContext( ), ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        q.setSelectList( "DBID,PaymentID" );
        // A false result stops the search with an exception before any payments are loaded.
        if ( !q.buildWhere( ctrl ) )
        {
            throw new Exception( "Missing Find object or other search criteria" );
        }

        CHSC_PAYMENT[] payments = CHSC_PAYMENT.loadObjectsFromIDs( context, q.getSelectQuery( ) );

        // Keeper checks run on each loaded payment after the SQL query. Payments that fail are
        // dropped and the rest keep their order, so five loaded with two passing give a
        // two-element array.
        if ( q.hasKeepers( ) )
        {

            ArrayList< CHSC_PAYMENT > alPayments = new ArrayList<>();
            for ( CHSC_PAYMENT i : payments )
            {
                if ( q.isKeeper( context, i ) )
                {
                    alPayments.add( i );
                }
            }
            CHSC_PAYMENT[] payments2 = new CHSC_PAYMENT[ alPayments.size( ) ];

            for ( int nIndex = 0; nIndex < payments2.length; nIndex++ )
            {
                payments2[ nIndex ] = alPayments.get( nIndex );
            }

            payments = payments2;
        }
        return payments;
    }

    public String getVisual( IControl ctrl, UserContext context ) throws Exception
    {
        FindQuery q = new FindQuery( context.getDBContext( ), ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        return q.getVisual( ctrl );
    }

    public String getPreferences( IControl ctrl, UserContext context ) throws Exception
    {
        FindQuery q = new FindQuery( context.getDBContext( ), ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        return q.getPreferences( ctrl );
    }

    public void setPreferences( IControl ctrl, UserContext context, String preferences ) throws Exception
    {
        FindQuery q = new FindQuery( context.getDBContext( ), ctrl.getControlRegistry( ), "CHSC_PAYMENT", "p" );
        q.setPreferences( ctrl, preferences );
    }

}
