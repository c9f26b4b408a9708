/*
 * Working replacement for the host's invoice row (table CHSC_INVOICE).
 */
package istad.chs.payments;

import istad.sql.DBObject;

public class CHSC_INVOICE extends DBObject
{
	static final String[] COLUMNS = { "DBID", "INVOICEID", "INVOICENUMBER", "INVOICEDATE", "BUYSELL", "BSID", "MANUFACTURERID",
			"DISTRIBUTORID", "RELATEDORDER", "MFGORDER", "PROJECT", "PARENTTYPE", "PARENTDBID", "PARENTID", "DUEDATE",
			"TOTALPRICE", "TOTALPRICEOFMATERIAL", "EXPECTEDEARNINGS", "DISPUTED", "DISPUTEDAMOUNT", "DISPUTEDNOTES",
			"CREATEDATE", "CREATEUSERID" };

	protected String getTableName()
	{
		return "CHSC_INVOICE";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 2;
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public int getInvoiceID()
	{
		return getInt("INVOICEID");
	}
}
