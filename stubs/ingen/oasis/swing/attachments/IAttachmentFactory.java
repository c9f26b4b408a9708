/*
 * Plain stand-in for the host's interface of a transaction that holds attachments.
 */
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

public interface IAttachmentFactory
{
	ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException;

	IAttachment newAttachment(UserContext context) throws SQLException;

	boolean isNewAttachmentReady();
}
