/*
 * Supplies payment pictures to the photo-image support inherited from PhotoImage_model.
 * getImageIdentifier turns a payment or a string into a colon-separated key that ends in the size.
 * getImage and getImageFile go back from an object or key to an icon or file. getBaseImage reads a
 * payment's stored photo attachment, and getDefaultImage gives the bundled PAYMENTS icon.
 * setContext must be called before any lookup, since the database calls use that context.
 */
package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class PaymentsImage_model extends PhotoImage_model
{

    UserContext context;

    @Override
    public void setContext( UserContext context )
    {
        this.context = context;
    }

    @Override
    public Icon getImage( Object o, int nSize ) throws Exception
    {

        Icon ii = null;
        if ( o instanceof CHSC_PAYMENT )
        {
            CHSC_PAYMENT pmt = ( CHSC_PAYMENT ) o;

            ii = getAsImage( context, 5, pmt.getDBID( ), pmt.getPaymentID( ), nSize );

        }
        else if ( o instanceof String )
        {
            String astr[];

            astr = NString.tokenize( ( String ) o, ":" );

            // A string key is used only when it splits into exactly three colon parts, read as
            // prefix, DBID and numeric ID; any other shape falls through to the fallback below.
            if ( astr != null && astr.length == 3 )
            {
                String strDBID = astr[ 1 ];
                int nID = norian.math.Integer.parse( astr[ 2 ] );
                ii = getAsImage( context, 5, strDBID, nID, nSize );
            }
        }
        // When no picture was found, the request is repeated with no payment: a null DBID and ID
        // -1.
        if ( ii == null )
        {
            ii = getAsImage( context, 5, null, -1, nSize );

        }

        return ii;
    }

    @Override
    public String getImageIdentifier( Object o, int nSize ) throws Exception
    {
        String strT;

        if ( o instanceof DBObject )
        {
            DBObject dbo = ( DBObject ) o;
            URICreator uc = new URICreator( dbo );
            strT = uc.getURI( ) + ":" + nSize;
        }
        else if ( o instanceof String )
        {
            strT = ( String ) o;
            strT += ":" + nSize;
        }
        else
        {
            // Objects that are neither a DBObject nor a string get the ":none:" key, which
            // getImageFile treats as the default picture.
            strT = "payment:none:" + nSize;
        }
        return strT;
    }

    @Override
    public File getImageFile( String strIdentifier, boolean bBrowser ) throws Exception
    {
        File file = null;

        // The default SVG is written to the image folder once and reused while that file exists.
        if ( bBrowser && strIdentifier.contains( ":none:" ) )
        {
            file = new File( getImageFolder( ), FileName.zapBadCharacters( "Photo_PAYMENTS.svg" ) );
            if ( !file.exists( ) )
            {
                RWFile.write( file, oasis4.getInstance( ).getResourceAsStream( "PAYMENTS" ) );
            }
        }
        else
        {
            URIToObject uto = new URIToObject( strIdentifier );
            DBObject dbo = uto.getFirstTransactionDBO( context );
            if ( dbo instanceof CHSC_PAYMENT )
            {
                CHSC_PAYMENT pmt = ( CHSC_PAYMENT ) dbo;
                int nSize = -1;

                String astr[];
                astr = NString.tokenize( strIdentifier, ":" );
                // The size is the last colon part, matching the ":" + nSize suffix that
                // getImageIdentifier appends.
                nSize = norian.math.Integer.parse( astr[ astr.length - 1 ] );

                file = getAsFile( context, 1, pmt.getDBID( ), pmt.getPaymentID( ), nSize );
            }
        }

        return file;
    }

    @Override
    protected ImageIcon getBaseImage( UserContext context, int nType, String strDBID, int nID, int nSize ) throws Exception
    {
        ImageIcon ii = null;
        IAttachment att = CHSC_PAYMENT_ATTACHMENTS.getSpecializationAttachment( context, strDBID, nID, "Photo.%" );

        if ( ii == null && att != null )
        {
            byte[] bytes = att.getAttachment( context );
            // Attachments of 100 bytes or fewer are ignored, leaving the result null.
            if ( bytes != null && bytes.length > 100 )
            {
                ii = new ImageIcon( att.getAttachment( context ) );

            }
        }

        return ii;
    }

    @Override
    protected ImageIcon getDefaultImage( int nType, int nSize )
    {
        return oasis4.getIcon( nSize, "PAYMENTS" );
    }
}
