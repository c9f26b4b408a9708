/*
 * Plain stand-in for the host's attachment interface: a file stored with a transaction.
 */
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Declares what a stored attachment exposes: its bytes, descriptive text, reminder and parent
 * keys, update stamp, tag, amounts and update(Connection).
 */
public interface IAttachment
{
	String getType();

	void setAttachment(byte[] bytes);

	void setAttachment(File file);

	byte[] getAttachment(UserContext context) throws Exception;

	byte[] getAttachment(Connection conn) throws Exception;

	String getDescription();

	void setDescription(String str);

	String getNote();

	void setNote(String str);

	String getFileName();

	void setFileName(String str);

	String getReminderDBID();

	void setReminderDBID(String str);

	int getReminderID();

	void setReminderID(int n);

	String getUpdateUserID();

	void setUpdateUserID(String str);

	Date getUpdateDate();

	void setUpdateDate(Date date);

	int getParentType();

	String getParentDBID();

	int getParentID();

	String getTagKey();

	void setTagKey(String str);

	String getTagValue();

	void setTagValue(String str);

	BigDecimal getSales();

	BigDecimal getCommission();

	BigDecimal getAmountPaid();

	void update(Connection conn) throws SQLException;
}
