/*
 * Working replacement for the generated row base of table PMT_PAYCHECK_ATTACHMENTS: its columns, key and
 * typed accessors over istad.sql.DBObject.
 */
package istad.chs.data;

import istad.sql.DBObject;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class _PMT_PAYCHECK_ATTACHMENTS extends DBObject
{
	static final String[] COLUMNS = { "DBID", "PAYCHECKID", "ATTACHMENTID", "ATTACHMENT", "FILENAME", "DESCRIPTION", "NOTE", "REMINDERDBID", "REMINDERID", "TAGKEY", "TAGVALUE", "CREATEDATE", "CREATEUSERID", "UPDATEDATE", "UPDATEUSERID" };

	protected String getTableName()
	{
		return "PMT_PAYCHECK_ATTACHMENTS";
	}

	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	protected int getKeyCount()
	{
		return 3;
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

	public int getAttachmentID()
	{
		return getInt("ATTACHMENTID");
	}

	public void setAttachmentID(int value)
	{
		setValue("ATTACHMENTID", value);
	}

	public String getFileName()
	{
		return getString("FILENAME");
	}

	public void setFileName(String value)
	{
		setValue("FILENAME", value);
	}

	public String getDescription()
	{
		return getString("DESCRIPTION");
	}

	public void setDescription(String value)
	{
		setValue("DESCRIPTION", value);
	}

	public String getNote()
	{
		return getString("NOTE");
	}

	public void setNote(String value)
	{
		setValue("NOTE", value);
	}

	public String getReminderDBID()
	{
		return getString("REMINDERDBID");
	}

	public void setReminderDBID(String value)
	{
		setValue("REMINDERDBID", value);
	}

	public int getReminderID()
	{
		return getInt("REMINDERID");
	}

	public void setReminderID(int value)
	{
		setValue("REMINDERID", value);
	}

	public String getTagKey()
	{
		return getString("TAGKEY");
	}

	public void setTagKey(String value)
	{
		setValue("TAGKEY", value);
	}

	public String getTagValue()
	{
		return getString("TAGVALUE");
	}

	public void setTagValue(String value)
	{
		setValue("TAGVALUE", value);
	}

	public Date getCreateDate()
	{
		return getDate("CREATEDATE");
	}

	public void setCreateDate(Date value)
	{
		setValue("CREATEDATE", value);
	}

	public String getCreateUserID()
	{
		return getString("CREATEUSERID");
	}

	public void setCreateUserID(String value)
	{
		setValue("CREATEUSERID", value);
	}

	public Date getUpdateDate()
	{
		return getDate("UPDATEDATE");
	}

	public void setUpdateDate(Date value)
	{
		setValue("UPDATEDATE", value);
	}

	public String getUpdateUserID()
	{
		return getString("UPDATEUSERID");
	}

	public void setUpdateUserID(String value)
	{
		setValue("UPDATEUSERID", value);
	}

	public void setAttachment(byte[] bytes)
	{
		setValue("ATTACHMENT", bytes);
	}

	public void setAttachment(File file)
	{
		try
		{
			setValue("ATTACHMENT", file == null ? null : Files.readAllBytes(file.toPath()));
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Can't read " + file, e);
		}
	}

	/**
	 * Reads the stored bytes; a row loaded without them reads them from the table.
	 */
	public byte[] getAttachment(Connection conn) throws Exception
	{
		if (getBytes("ATTACHMENT") != null || isNew()) return getBytes("ATTACHMENT");
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT \"ATTACHMENT\" FROM PMT_PAYCHECK_ATTACHMENTS WHERE \"DBID\" = ? AND \"PAYCHECKID\" = ? AND \"ATTACHMENTID\" = ?"))
		{
			ps.setString(1, getDBID());
			ps.setInt(2, getPaycheckID());
			ps.setInt(3, getAttachmentID());
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getBytes(1) : null;
			}
		}
	}

	public File getAttachmentFile(Connection conn, String strPath) throws Exception
	{
		File file = new File(strPath);
		byte[] bytes = getAttachment(conn);
		Files.write(file.toPath(), bytes == null ? new byte[0] : bytes);
		return file;
	}

	/**
	 * Empties the row before new values are set.
	 */
	public void clear(Connection conn)
	{
		for (String strColumn : COLUMNS) setValue(strColumn, null);
	}
}
