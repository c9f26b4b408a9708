/*
 * Builds the paycheck editor's field controls, editing features, attachment panel and document
 * stage, and binds them to one paycheck. The constructor registers every control under a key, and
 * `bind` later connects them in a fixed order: first the stage to the user context, then the
 * inherited field controls to the paycheck, then the attachment panel to the same paycheck.
 */
package ingen.oasis.payments2.payday.editor;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.payday.editor.dc.DocumentStage;
import ingen.oasis.payments2.payday.editor.feature.EditInvoice;
import ingen.oasis.payments2.payday.editor.feature.EditOrder;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
// frequent use fields
    boolean bManufacturer = Specialization.getApplication().isManufacturer();
// controls
    IAttachmentPanel pnlAttachments;
    DocumentStage stage;

    public ControlFactory(PaydayEditor ed)
    {
        // One attachment panel is created per factory and returned by `getAttachments`, so the
        // editor saves the same panel it bound.
        pnlAttachments = AttachmentPanelFactory.getInstance().newPanel();
// staged documents
        stage = new DocumentStage();
        // editing features
        addFeature(new EditOrder());
        addFeature(new EditInvoice());
// field controls
        addLabel("Run Date","RunDate");
        addCheckBox("Posted","Posted");
        addLabel("Effective Date","EffectiveDate");
        addLabel("Created By","CreateUserID");
        addLabel("Created On","CreateDate");
        addLabel("Updated By","UpdateUserID");
        addLabel("Updated On","UpdateDate");
        addTextArea("Notes","Notes");
        addLabel("Posted Date","PostedDate");
        add("attachments", pnlAttachments);
        add("stage", stage);

    }
    public DocumentStage getStage()
    {
        return stage;
    }
    public IAttachmentPanel getAttachments()
    {
        return pnlAttachments;
    }
    /**
     * The stage is bound before the fields and attachments, and the first `SQLException` stops the
     * remaining steps.
     */
    public void bind(UserContext context, PMT_PAYCHECK paycheck) throws SQLException
    {
        stage.bind(context);
        super.bind(null, paycheck);
        pnlAttachments.setup(context, null, paycheck, false);
    }
}
