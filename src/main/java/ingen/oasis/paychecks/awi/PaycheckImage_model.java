package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class PaycheckImage_model extends PhotoImage_model
	{
	UserContext										context;
	
	public void setContext(UserContext context)
		{
		this.context = context;
		}
		
	/** Gets the image for the specified entity.
	* @param o is a PMT_PAYCHECK, or a String URI of the form
	* "type:dbid:id" identifying the paycheck.
	* Anything else gets the default image.
	*/
	public Icon getImage(Object o,int nSize) throws Exception
		{
		Icon									ii = null;
		if (o instanceof PMT_PAYCHECK)
			{
			PMT_PAYCHECK							pmt = (PMT_PAYCHECK)o;
			// Every paycheck lookup in getImage passes image type 29.
			ii = getAsImage(context, 29, pmt.getDBID(), pmt.getPaycheckID(), nSize);
			}
		else if (o instanceof String)
			{
			String[]							astr = NString.tokenize((String)o,":");
			// Only a three-part "type:dbid:id" string is used; anything else leaves ii null and
			// falls through to the default.
			if (astr != null && astr.length == 3)
				{
				String							strDBID = astr[1];
				int								nID = norian.math.Integer.parse(astr[2]);
				ii = getAsImage(context, 29, strDBID, nID, nSize);
				}
			}
		// A null DBID and id -1 ask for the default image.
		if (ii == null)
			ii = getAsImage(context, 29, null, -1, nSize);
		return ii;
		}

	/**
	* Returns an identifier for the object.
	*/
	public String getImageIdentifier(Object o,int nSize) throws Exception
		{
		String							str;
		if (o instanceof DBObject)
			{
			DBObject							dbo = (DBObject)o;
			URICreator							uc = new URICreator(dbo);
			// The size is appended so each size has its own identifier, e.g. "<uri>:32".
			str = uc.getURI() + ":" + nSize;
			}
		else if (o instanceof String)
			{
			str = (String)o;
			str = str + ":" + nSize;
			}
		else
			{
			// The ":none:" part is what getImageFile looks for to serve the built-in placeholder.
			str = "payment:none:" + nSize;
			}
		return str;
		}
	
	/**
	* Returns the file that contains the business image.
	* @param strIdentifier is the result from getImageIdentifier().
	* @param bBrowser is TRUE if we should give the browser a hint
	* that it should not use a file dialog.
	* @return The file is returned
	* @throws an Exception if anything goes wrong. Assume a filesystem error
	* or an sql error.
	*/
	public File getImageFile(String strIdentifier,boolean bBrowser) throws Exception
		{
		File								file = null;
		// The placeholder is written from the PAYMENTS resource only if the file is missing; later
		// calls reuse the copy.
		if (bBrowser && strIdentifier.contains(":none:"))
			{
			file = new File(getImageFolder(),FileName.zapBadCharacters("Photo_PAYMENTS.svg"));
			if (!file.exists())
				{
				RWFile.write(file,oasis4.getInstance().getResourceAsStream("PAYMENTS"));
				}
			}
		else
			{
			URIToObject							uto = new URIToObject(strIdentifier);
			DBObject							dbo = uto.getFirstTransactionDBO(context);
			// Any other object type, or none, returns null.
			if (dbo instanceof PMT_PAYCHECK)
				{
				PMT_PAYCHECK							pmt = (PMT_PAYCHECK)dbo;
				int									nSize = -1;
				String[]							astr = NString.tokenize(strIdentifier,":");
				// The size is the last colon-separated part, as appended by getImageIdentifier.
				nSize = norian.math.Integer.parse(astr[astr.length-1]);
				file = getAsFile(context, 1, pmt.getDBID(), pmt.getPaycheckID(),nSize);
				}
			}
		return file;
		}

	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID,int nID,int nSize)
		throws Exception
		{
		// Always null; no base image is built here for a paycheck.
		return null;
		}

	protected ImageIcon getDefaultImage(int nType, int nSize)
		{
		return oasis4.getIcon(nSize,"PAYMENTS");
		}
	}
