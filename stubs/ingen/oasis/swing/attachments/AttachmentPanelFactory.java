/*
 * Plain stand-in for the host's attachment panel factory. Its panel lists the file name and
 * description of each attachment the transaction holds; the stand-in has no way to add or
 * change attachments, so save() has nothing to write.
 */
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttachmentPanelFactory
{
	static final AttachmentPanelFactory instance = new AttachmentPanelFactory();

	public static AttachmentPanelFactory getInstance()
	{
		return instance;
	}

	public IAttachmentPanel newPanel()
	{
		return new AttachmentPanel();
	}

	static class AttachmentPanel extends JPanel implements IAttachmentPanel
	{
		DefaultListModel<String> model = new DefaultListModel<String>();

		AttachmentPanel()
		{
			super(new BorderLayout());
			setName("attachments");
			add(new JScrollPane(new JList<String>(model)), BorderLayout.CENTER);
		}

		public void setup(UserContext context, Component cmpOwner, IAttachmentFactory factory, boolean bReadOnly) throws SQLException
		{
			model.clear();
			if (factory == null)
				return;
			for (IAttachment a : factory.getAttachments(context))
				model.addElement(a.getFileName() + (a.getDescription() == null ? "" : " - " + a.getDescription()));
		}

		public void save()
		{
		}
	}
}
