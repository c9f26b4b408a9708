/*
 * Supplies an editor page with the data for one paycheck. setURI reads the page URI into the
 * paycheck, an optional invoice and an optional selected document, chosen by the element after
 * "Account". It uses the stored context, so setContext must come first. Table models for the
 * documents and for the selected document's links and deductions are built from that state, and
 * getValue hands them out by name. The Delete action removes the paycheck and its documents in one
 * transaction and, on success, sends the user to the paychecks index.
 */
package ingen.oasis.paychecks.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;

public class PaycheckEditorSource  implements IControlDataForEditor, ActionListener {
    /**
     * Set by setContext and used by every database read here, including setURI.
     */
    UserContext context;
    String strURI;
    CHSC_INVOICE invoice;
    PMT_PAYCHECK paycheck;
    PMT_PAYCHECK_DOCUMENT        document;
    /**
     * Built on first request from the document selected at that moment, then reused on later
     * calls.
     */
    DocumentLinksModel modelLinks;
    DocumentDeductionsModel modelDeductions;
    AuditModel audit;

    @Override
    public void setContext(UserContext  context_) {
        context = context_;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String str) throws Exception {
        strURI = str;

        URIToObject uto = new URIToObject(str);

        // The cast throws ClassCastException if the URI's first transaction object is not a
        // PMT_PAYCHECK, and setURI then fails before any later field is set.
        paycheck = (PMT_PAYCHECK) uto.getFirstTransactionDBO(context);
        Object o;

        o = uto.getDBO(context,1);
        // A null or non-invoice object fails instanceof, so invoice keeps its previous value,
        // which is null on a fresh instance.
        if(o instanceof CHSC_INVOICE) {
            invoice = (CHSC_INVOICE) o;
        }


        // If there was a selected document.
        String strAccountID = uto.getURIElementAfter("Account");

        // With no account element in the URI, document stays as it was, so getSelectedDocument
        // returns null on a fresh instance.
        if(!NString.blank(strAccountID)) {
            document = paycheck.getDocument(context, strAccountID, false);
        }
    }


    public ArrayList<PMT_PAYCHECK_DOCUMENT> getDocuments() throws SQLException {
        return paycheck.getDocuments(context);
    }


   public  PMT_PAYCHECK_DOCUMENT getSelectedDocument(){
        return document;

    }

   public AuditModel getAuditModel() throws Exception {
       if(audit == null) {
           audit = new AuditModel(this);
       }

       return audit;
   }

    public DocumentLinksModel getSelectedDocumentLinksModel() throws SQLException {
        if(modelLinks == null) {
            // The selected document may be null here, and the model is then built with null.
            modelLinks = new DocumentLinksModel(this,getSelectedDocument());
        }

        return modelLinks;
    }

    public DocumentDeductionsModel getSelectedDocumentDeductionsModel() throws SQLException {
        if(modelDeductions == null) {
            modelDeductions = new DocumentDeductionsModel(this,getSelectedDocument());
        }

        return modelDeductions;
    }

    public PMT_PAYCHECK getPaycheck() {
        return  paycheck;
}

    public TableModel getDocumentsModel() throws SQLException {
        // Unlike the links and deductions models, a new documents model is built on each call.
        return new DocumentsModel(this);
    }

    public CHSC_INVOICE getInvoice() {
        return invoice;
    }


    @Override
    public Object getValue(String str, int nRow) {
        Object o = null;
        try {
            switch(str) {
                case("DocumentsModel"):
                    o = getDocumentsModel();
                    break;
                case("SelectedDocumentLinksModel"):
                    o = getSelectedDocumentLinksModel();
                    break;
                case("SelectedDocumentDeductionsModel"):
                    o = getSelectedDocumentDeductionsModel();
                    break;
            }
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }

        return o;
    }


    /**
     * Returns the account's description when the account is found, otherwise the raw account ID,
     * and null when no document is selected.
     */
    public String getSelectedAccount() throws Exception {
        String str = null;

        if(getSelectedDocument() != null) {
            str = getSelectedDocument().getAccountID();

            CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context,getSelectedDocument().getAccountID());

            if(act != null) {
                str = act.getDescription();
            }
        }

        return str;
    }

    public String getSelectedAccountID() throws Exception {
        String str = null;

        if(getSelectedDocument() != null) {
            str = getSelectedDocument().getAccountID();
        }

        return str;
    }


    @Override
    public String isDataValid() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isDirty() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void startChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void endChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean save() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getURI() {
        return strURI;
    }

    @Override
    public void setValue(String string, int i, Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // A null event or command is ignored, and "Delete" is the only command handled.
        if(e != null && e.getActionCommand() != null) {
            switch(e.getActionCommand()) {
                case("Delete"):
                    if(doDelete(e)) {
                        // The page changes only when the delete committed, so a failed delete
                        // leaves the user on this page.
                        e.getEnvironment().setNextPage("PaychecksIndex");
                    }
                    break;
            }
        }

    }


    /**
     * Documents are deleted before the paycheck, on the same connection of a transaction context
     * that is committed, then closed when the try block exits. Any failure is logged and gives
     * false, so the page does not change.
     */
    boolean doDelete(ActionEvent e) {
        boolean bDeleted = false;

        // This local context is the transaction started from the field's context and shadows the
        // field inside the block. Try-with-resources closes it on every path.
        try(UserContext context = getContext().startTransaction()) {
            Connection conn = context.getAnyConnection();

            paycheck.deleteDocuments(conn);
            paycheck.delete(conn);
            // If either delete throws, this commit is skipped and bDeleted stays false.
            context.commit();

            bDeleted = true;
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }

        return  bDeleted;
    }


}
