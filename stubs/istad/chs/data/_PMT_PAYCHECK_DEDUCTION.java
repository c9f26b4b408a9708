/*
 * Working replacement for the generated row base of table PMT_PAYCHECK_DEDUCTION: its columns, key and
 * typed accessors over istad.sql.DBObject.
 */
package istad.chs.data;

import istad.sql.DBObject;
import java.math.BigDecimal;

public class _PMT_PAYCHECK_DEDUCTION extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYCHECKID", "ACCOUNTID", "REPRESENTATIVEID", "SEQUENCE", "ADJUSTMENTACCOUNTID", "ADJUSTMENTSEQUENCEID", "AMOUNTPAID", "DESCRIPTION", "PONUMBER", "INVOICENUMBER" };

	protected String getTableName()
	{
		return "PMT_PAYCHECK_DEDUCTION";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 5;
	}

	public static String getSelectListS()
	{
		return selectList(COLUMNS);
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public void setDBID(String value)
	{
		setValue("DBID", value);
	}

	public int getPaycheckID()
	{
		return getInt("PAYCHECKID");
	}

	public void setPaycheckID(int value)
	{
		setValue("PAYCHECKID", value);
	}

	public String getAccountID()
	{
		return getString("ACCOUNTID");
	}

	public void setAccountID(String value)
	{
		setValue("ACCOUNTID", value);
	}

	public String getRepresentativeID()
	{
		return getString("REPRESENTATIVEID");
	}

	public void setRepresentativeID(String value)
	{
		setValue("REPRESENTATIVEID", value);
	}

	public int getSequence()
	{
		return getInt("SEQUENCE");
	}

	public void setSequence(int value)
	{
		setValue("SEQUENCE", value);
	}

	public String getAdjustmentAccountID()
	{
		return getString("ADJUSTMENTACCOUNTID");
	}

	public void setAdjustmentAccountID(String value)
	{
		setValue("ADJUSTMENTACCOUNTID", value);
	}

	public int getAdjustmentSequenceID()
	{
		return getInt("ADJUSTMENTSEQUENCEID");
	}

	public void setAdjustmentSequenceID(int value)
	{
		setValue("ADJUSTMENTSEQUENCEID", value);
	}

	public BigDecimal getAmountPaid()
	{
		return getBigDecimal("AMOUNTPAID");
	}

	public void setAmountPaid(BigDecimal value)
	{
		setValue("AMOUNTPAID", value);
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public void setDescription(String value)
	{
		setValue("DESCRIPTION", value);
	}

	public String getPONumber()
	{
		return getString("PONUMBER");
	}

	public void setPONumber(String value)
	{
		setValue("PONUMBER", value);
	}

	public String getInvoiceNumber()
	{
		return getString("INVOICENUMBER");
	}

	public void setInvoiceNumber(String value)
	{
		setValue("INVOICENUMBER", value);
	}
}
