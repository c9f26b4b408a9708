/*
 * Wraps a PMT_PAYCHECK_ATTACHMENTS row as an IAttachment whose parent is a paycheck. Attachment
 * bytes and files pass through AttachmentAttributes helpers on both write and read, and a file
 * form is cached in fileAttachment. New attachments get their key from the "Attachment" sequence
 * and audit fields from database time. Listings use a select list with the attachment column
 * replaced by NULL, so only single reads through getAttachment(Connection) or getAttachmentFile
 * pull the stored content.
 */
package ingen.oasis.payments2.data;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._PMT_PAYCHECK_ATTACHMENTS;
import istad.sql.SQL;
import istad.util.StringExtras;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import norian.io.TempFile;
import norian.sql.query.Sequence;

public class PMT_PAYCHECK_ATTACHMENTS extends _PMT_PAYCHECK_ATTACHMENTS implements IAttachment{
	
	@Override
	public String getType() {
		// Type is worked out by AttachmentAttributes from this record rather than stored in a
		// field here.
		AttachmentAttributes aa = new AttachmentAttributes(this);
		return aa.getType();
	}

	/**
	 * Context kept from construction; used by the no-argument getAttachment.
	 */
	UserContext context;
	
	@SuppressWarnings("resource")
	PMT_PAYCHECK_ATTACHMENTS(UserContext context, ResultSet res) throws SQLException
	{
		this.context = context;
		set(res);
	}
	
	public boolean hasAttachment()
	{
		// Presence is judged by a non-blank file name only, not by the stored bytes; a name of
		// spaces counts as no attachment.
		if (getFileName() == null || getFileName().trim().length() == 0)
		{
			return false;
		}
		return true;
	}

	@Override
	public void setAttachment(byte[] bytes)
	{
		AttachmentAttributes aa = new AttachmentAttributes(this);
		// Bytes go through setAttachmentHelper before being stored in the base record.
		super.setAttachment(aa.setAttachmentHelper(bytes));
		// Any cached file no longer matches the new bytes, so the cache is dropped and the next
		// getAttachmentFile re-reads from the database.
		fileAttachment = null;
	}
	
	public byte[] getAttachment() throws Exception
	{
		// Reads through the stored context, then calls commit on that same context before
		// returning the bytes.
		byte[] bytes = getAttachment(context);
		context.commit();
		return bytes;
	}
	
	@Override
	public byte[] getAttachment(UserContext context) throws Exception
	{
		return getAttachment(context.getAnyConnection());
	}
	
	@Override
	public byte[] getAttachment(Connection conn) throws Exception
	{
		// Stored bytes are read from the database first, then passed to getAttachmentHelper,
		// reversing what setAttachment(byte[]) applied.
		byte[] bytes = super.getAttachment(conn);
		AttachmentAttributes aa = new AttachmentAttributes(this);
		return aa.getAttachmentHelper(bytes);
	}
	
	
	@Override
	public void setAttachment(File file)
	{
		AttachmentAttributes aa = new AttachmentAttributes(this);
		// The file is handed to setAttachmentHelper for storage and also kept as the cached file.
		super.setAttachment(aa.setAttachmentHelper(file));
		fileAttachment = file;
	}
	
	/**
	 * Cached attachment file; set by setAttachment(File) or the first getAttachmentFile call,
	 * cleared by setAttachment(byte[]).
	 */
	File fileAttachment = null;
	
	public File getAttachmentFile(Connection conn) throws Exception
	{
		// Only the first call reads the database; later calls return the cached file until
		// setAttachment(byte[]) clears it.
		if(fileAttachment == null) {
			// A temp file named after the stored file name gets the content written by the base
			// class, then goes through getAttachmentHelper.
			File file = TempFile.createTempFile(getFileName());
			file = super.getAttachmentFile(conn,file.getAbsolutePath());
			AttachmentAttributes aa = new AttachmentAttributes(this);
			fileAttachment =  aa.getAttachmentHelper(file);
		}
		
		return fileAttachment;
	}
	
	public int getSize(UserContext context)
	{
		// Asks the database for the length of the stored attachment column for this row's DBID,
		// PaycheckID and AttachmentID, so the content itself is not loaded.
		return SQL.getInt(context.getAnyConnection(),
			" SELECT LENGTH(Attachment) " +
			" FROM PMT_PAYCHECK_ATTACHMENTS" +
			"  WHERE \"DBID\" = " +
			quote(getDBID()) +
			" AND \"PAYCHECKID\" = " +
			getPaycheckID() +
			" AND \"ATTACHMENTID\" = " +
			getAttachmentID());
	}

	public PMT_PAYCHECK_ATTACHMENTS(UserContext context, PMT_PAYCHECK inv) throws SQLException
	{
		this.context = context;
		Connection conn = context.getAnyConnection();
		// The "Attachment" sequence in CHSC_SQL_SEQUENCE supplies a new AttachmentID for each new
		// record.
		Sequence seq  = new Sequence(conn,"Attachment","CHSC_SQL_SEQUENCE");
		// Fields are set after clear(conn), so whatever clear resets is filled again below.
		clear(conn);
		setDBID(inv.getDBID());
		setPaycheckID(inv.getPaycheckID());
		setAttachmentID(seq.getNextValue(true));
		// Create and update stamps both use database time, not the client clock.
		setUpdateDate(getDBTime(conn));
		setUpdateUserID(context.getUserID());
		setCreateDate(getDBTime(conn));
		setCreateUserID(context.getUserID());
	}
	
	@SuppressWarnings("resource")
	public static PMT_PAYCHECK_ATTACHMENTS getAttachment(
		UserContext context,
		String strDBID,
		int nKeyPaycheckID,
		int nKeyAttachmentID) throws SQLException
		{
		PMT_PAYCHECK_ATTACHMENTS att = null;
		Connection conn = context.getAnyConnection();
		// Uses getSelectListS2, so the record returned holds no attachment content until
		// getAttachment or getAttachmentFile reads it.
		Statement stmt = conn.createStatement();
		String strQuery =
				"SELECT " +
					getSelectListS2() +
					" FROM PMT_PAYCHECK_ATTACHMENTS" +
					"  WHERE DBID = " +
					quote(strDBID) +
					" AND \"PAYCHECKID\" = " +
					quote(nKeyPaycheckID) +
					" AND AttachmentID = " +
					nKeyAttachmentID;
				ResultSet res = stmt.executeQuery(strQuery);
				// Only the first matching row is used; null is returned when none match.
				if (res.next())
				{
					att = new PMT_PAYCHECK_ATTACHMENTS(context, res);
				}
				close(res);
			return att;
		}
	
	// need to generate select list for getting a listing
	// of attachments without the attachment.
	public static String getSelectListS2()
	{
		// The match is on the quoted column name "ATTACHMENT" as it appears in getSelectListS().
		return StringExtras.replace(
			getSelectListS(),
			"\"ATTACHMENT\"",
			"NULL");
	}
	
	@SuppressWarnings("resource")
	// get collection of attachment
	public static ArrayList<IAttachment> getPaycheckAttachments(
		UserContext context,
		String strDBID,
		int nKeyPaycheckID )
		throws SQLException
		{
			Connection conn = context.getAnyConnection();
			Statement stmt = conn.createStatement();
			String strQuery =
				"SELECT " +
				getSelectListS2() +
					" FROM PMT_PAYCHECK_ATTACHMENTS" +
					"  WHERE DBID = " +
					quote(strDBID) +
					" AND \"PAYCHECKID\" = " +
					quote(nKeyPaycheckID);
			ResultSet res = stmt.executeQuery(strQuery);
			ArrayList<IAttachment> v = new ArrayList<IAttachment>();
			// Each row becomes one attachment sharing the same context; an empty list means the
			// paycheck has none.
			while (res.next())
			{
				v.add(new PMT_PAYCHECK_ATTACHMENTS(context, res));
			}
			close(res);
			return v;
		}
	
	public String getAttachedTo() {
		// Fixed label for the parent kind shown with this attachment.
		return "Paycheck";
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getDescription()
	 */
	@Override
	public String getDescription() {
		return super.getDescription();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String description) {
		super.setDescription(description);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getNote()
	 */
	@Override
	public String getNote() {
		return super.getNote();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setNote(java.lang.String)
	 */
	@Override
	public void setNote(String note) {
		super.setNote(note);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getFileName()
	 */
	@Override
	public String getFileName() {
		return super.getFileName();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setFileName(java.lang.String)
	 */
	@Override
	public void setFileName(String fileName) {
		super.setFileName(fileName);
	}

	public boolean hasReminder()
	{
		// Unlike hasAttachment, the value is not trimmed, so a DBID of spaces counts as a
		// reminder.
		if (getReminderDBID() == null || getReminderDBID().length() == 0)
		{
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getReminderDBID()
	 */
	@Override
	public String getReminderDBID() {
		return super.getReminderDBID();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setReminderDBID(java.lang.String)
	 */
	@Override
	public void setReminderDBID(String reminderDBID) {
		super.setReminderDBID(reminderDBID);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getReminderID()
	 */
	@Override
	public int getReminderID() {
		return super.getReminderID();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setReminderID(int)
	 */
	@Override
	public void setReminderID(int reminderID) {
		super.setReminderID(reminderID);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getUpdateUserID()
	 */
	@Override
	public String getUpdateUserID() {
		return super.getUpdateUserID();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setUpdateUserID(java.lang.String)
	 */
	@Override
	public void setUpdateUserID(String userID) {
		super.setUpdateUserID(userID);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getUpdateDate()
	 */
	@Override
	public Date getUpdateDate() {
		return super.getUpdateDate();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setUpdateDate(java.util.Date)
	 */
	@Override
	public void setUpdateDate(Date date) {
		super.setUpdateDate(date);
	}

	/* (non-Javadoc)
	 * @see ingen.oasis.swing.attachments.IAttachment#getParentType()
	 */
	@Override
	public int getParentType() {
		// Parent keys map straight onto the paycheck: type constant from PMT_PAYCHECK, DBID, and
		// PaycheckID as the parent ID.
		return PMT_PAYCHECK.PARENT_TYPE;
	}

	/* (non-Javadoc)
	 * @see ingen.oasis.swing.attachments.IAttachment#getParentDBID()
	 */
	@Override
	public String getParentDBID() {
		return this.getDBID();
	}

	/* (non-Javadoc)
	 * @see ingen.oasis.swing.attachments.IAttachment#getParentID()
	 */
	@Override
	public int getParentID() {
		return this.getPaycheckID();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getTagKey()
	 */
	@Override
	public String getTagKey() {
		return super.getTagKey();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setTagKey(java.lang.String)
	 */
	@Override
	public void setTagKey(String key) {
		super.setTagKey(key);
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#getTagValue()
	 */
	@Override
	public String getTagValue() {
		return super.getTagValue();
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#setTagValue(java.lang.String)
	 */
	@Override
	public void setTagValue(String value) {
		super.setTagValue(value);
	}

	@Override
	public BigDecimal getSales() {
		// Money figures from IAttachment are always null for a paycheck attachment.
		return null;
	}

	@Override
	public BigDecimal getCommission() {
		return null;
	}

	@Override
	public BigDecimal getAmountPaid() {
		return null;
	}

	/* (non-Javadoc)
	 * @see istad.chs.data._PMT_PAYCHECK_ATTACHMENTS#update(java.sql.Connection)
	 */
	@Override
	public void update(Connection conn) throws SQLException {
		
		// Every update restamps UpdateDate with database time before the base update writes the
		// row.
		setUpdateDate(getDBTime(conn));
		super.update(conn);
	}

}
