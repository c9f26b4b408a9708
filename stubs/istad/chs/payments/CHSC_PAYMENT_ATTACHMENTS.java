/*
 * Working replacement for the host's payment attachment row (table CHSC_PAYMENT_ATTACHMENTS),
 * of which the payment's photo is read.
 */
package istad.chs.payments;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CHSC_PAYMENT_ATTACHMENTS extends DBObject implements IAttachment
{
	static final String[] COLUMNS = { "DBID", "PAYMENTID", "ATTACHMENTID", "ATTACHMENT", "FILENAME", "DESCRIPTION", "NOTE",
			"REMINDERDBID", "REMINDERID", "TAGKEY", "TAGVALUE", "UPDATEDATE", "UPDATEUSERID" };

	protected String getTableName()
	{
		return "CHSC_PAYMENT_ATTACHMENTS";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
	}

	/**
	 * The payment's first attachment whose file name matches the LIKE pattern, or null.
	 */
	public static IAttachment getSpecializationAttachment(UserContext context, String strDBID, int nPaymentID, String strFileName) throws SQLException
	{
		List<CHSC_PAYMENT_ATTACHMENTS> list = loadRows(context.getAnyConnection(), CHSC_PAYMENT_ATTACHMENTS::new, "SELECT " + selectList(COLUMNS)
				+ " FROM CHSC_PAYMENT_ATTACHMENTS WHERE DBID = ? AND PaymentID = ? AND FileName LIKE ? ORDER BY AttachmentID", strDBID, nPaymentID, strFileName);
		return list.isEmpty() ? null : list.get(0);
	}

	public String getType()
	{
		String str = getFileName();
		return str == null || str.lastIndexOf('.') < 0 ? "" : str.substring(str.lastIndexOf('.') + 1).toLowerCase();
	}

	public void setAttachment(byte[] bytes)
	{
		setValue("ATTACHMENT", bytes);
	}

	public void setAttachment(File file)
	{
		try
		{
			setValue("ATTACHMENT", java.nio.file.Files.readAllBytes(file.toPath()));
		}
		catch (java.io.IOException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public byte[] getAttachment(UserContext context)
	{
		return getBytes("ATTACHMENT");
	}

	public byte[] getAttachment(Connection conn)
	{
		return getBytes("ATTACHMENT");
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public void setDescription(String str)
	{
		setValue("DESCRIPTION", str);
	}

	public String getNote()
	{
		return getString("NOTE");
	}

	public void setNote(String str)
	{
		setValue("NOTE", str);
	}

	public String getFileName()
	{
		return getString("FILENAME");
	}

	public void setFileName(String str)
	{
		setValue("FILENAME", str);
	}

	public String getReminderDBID()
	{
		return getString("REMINDERDBID");
	}

	public void setReminderDBID(String str)
	{
		setValue("REMINDERDBID", str);
	}

	public int getReminderID()
	{
		return getInt("REMINDERID");
	}

	public void setReminderID(int n)
	{
		setValue("REMINDERID", n);
	}

	public String getUpdateUserID()
	{
		return getString("UPDATEUSERID");
	}

	public void setUpdateUserID(String str)
	{
		setValue("UPDATEUSERID", str);
	}

	public Date getUpdateDate()
	{
		return getDate("UPDATEDATE");
	}

	public void setUpdateDate(Date date)
	{
		setValue("UPDATEDATE", date);
	}

	public int getParentType()
	{
		return 1;
	}

	public String getParentDBID()
	{
		return getString("DBID");
	}

	public int getParentID()
	{
		return getInt("PAYMENTID");
	}

	public String getTagKey()
	{
		return getString("TAGKEY");
	}

	public void setTagKey(String str)
	{
		setValue("TAGKEY", str);
	}

	public String getTagValue()
	{
		return getString("TAGVALUE");
	}

	public void setTagValue(String str)
	{
		setValue("TAGVALUE", str);
	}

	public BigDecimal getSales()
	{
		return null;
	}

	public BigDecimal getCommission()
	{
		return null;
	}

	public BigDecimal getAmountPaid()
	{
		return null;
	}
}
