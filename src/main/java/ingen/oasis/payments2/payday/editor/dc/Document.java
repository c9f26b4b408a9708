/*
 * A panel that shows one paycheck document. At the top is an editable check-number field and a
 * read-only "For" field; below them is a table whose rows come from Document_model. The
 * constructor builds the widgets, binds the model to the table, and fills "For" from a tax account
 * or from a representative, depending on how the paycheck is grouped. setValues copies the
 * document's check number into the field and retitles the enclosing tab. getValues writes the
 * field back to the document and then ends any table edit.
 */
package ingen.oasis.payments2.payday.editor.dc;

import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.LabeledField;

import java.sql.SQLException;

import javax.swing.JPanel;

public class Document extends JPanel 
{

	/**
	 * The document this panel edits; setValues reads it and getValues writes to it.
	 */
	PMT_PAYCHECK_DOCUMENT pdoc;
	Document_model model;
	
	private JPanel jPanel1;
	private IntegratedTable table;
	private LabeledField tfCheckNumber;

	private LabeledField tfFor;	
	/**
	 * initComponents must run first, because table and tfFor stay null until it does. If the
	 * paycheck is grouped neither by account nor by representative, tfFor keeps no value.
	 */
	public Document(UserContext context,PMT_PAYCHECK_DOCUMENT pdoc) throws SQLException
	{
		this.pdoc = pdoc;
		initComponents();
		model = new Document_model(context,pdoc);
		
		table.setModel(model);
		table.setTypeAndFind(false);
		table.rightSize();
		table.setEnabled(true);
		table.setShowSummaryHeader();
		
		if(this.pdoc.getPaycheck().isByAccount())
		{
			ingen.oasis.interapp.taxes.TaxAccount act 
				= ingen.oasis.interapp.taxes.TaxAccounts.getInstance(context).getByAccountID(context,pdoc.getAccountID());
			// When the lookup finds nothing, the raw account ID is shown. Otherwise it is joined
			// to the description, e.g. ID 1200 with description Payroll gives "1200 - Payroll".
			if(act == null)
			{
				this.tfFor.setValue(pdoc.getAccountID());
			
			}
			else
			{
				this.tfFor.setValue(act.getAccountID()+" - "+act.getDescription());
			}
		
		}
		else if(this.pdoc.getPaycheck().isByRepresentative())
		{
			istad.chs.supervisor.CHSC_REPRESENTATIVES rep 
				= istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,pdoc.getRepresentativeID());
			if(rep == null)
			{
				this.tfFor.setValue(pdoc.getRepresentativeID());
			}
			else
			{
				this.tfFor.setValue(""+rep.getRepresentativeID()+" - "+rep.getCompanyName());
			}
		}
		
		
	}
	public void getValues()
	{
		// The field value is stored before the table edit is stopped, so the two steps do not
		// depend on each other.
		pdoc.setCheckNumber(this.tfCheckNumber.getValue());
		table.stopEditing();
	}
	public void setValues()
	{
		tfCheckNumber.setValue(pdoc.getCheckNumber());
		String title;
		if(pdoc.getPaycheck().isByAccount())
		{
			// The title is built from the field value just set, e.g. account 1200 and check 5001
			// give "1200 - 5001". Any paycheck not grouped by account takes the representative
			// branch.
			title = pdoc.getAccountID()+" - "+this.tfCheckNumber.getValue();
		}
		else
		{
			title = this.pdoc.getRepresentativeID()+" - "+this.tfCheckNumber.getValue();
		}
		GUI.setTabTitle(this,title);
	}
	public boolean isDataValid()
	{
		return true;
	}
	public DBObject[] getSelected()
	{
		return table.getSelectedDBObjects();
	}
	
	/** Creates new form Document */
	public Document()
	{
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		this.table = new IntegratedTable();
		this.jPanel1 = new javax.swing.JPanel();
		this.tfCheckNumber = new LabeledField();
		this.tfFor = new LabeledField();
		this.setLayout(new java.awt.BorderLayout());

		this.add(this.table, java.awt.BorderLayout.CENTER);

		this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		this.tfCheckNumber.setCaption("Paycheck Number:  ");
		this.jPanel1.add(this.tfCheckNumber);

		this.tfFor.setCaption("  For:  ");
		// Disabled because the constructor derives its text from the account or representative.
		this.tfFor.setEnabled(false);
		this.jPanel1.add(this.tfFor);

		this.add(this.jPanel1, java.awt.BorderLayout.NORTH);

	}//GEN-END:initComponents


	
}
