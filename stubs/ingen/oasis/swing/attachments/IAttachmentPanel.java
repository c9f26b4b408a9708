/*
 * Plain stand-in for the host's attachment panel interface: shows the attachments of a
 * transaction (an IAttachmentFactory) and saves changes made in it.
 */
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.awt.Component;
import java.sql.SQLException;

public interface IAttachmentPanel
{
	/** Shows the transaction's attachments; cmpOwner may be null. */
	void setup(UserContext context, Component cmpOwner, IAttachmentFactory factory, boolean bReadOnly) throws SQLException;

	void save() throws SQLException;
}
