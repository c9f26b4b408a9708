/*
 * A tabbed control that holds one Document panel for each document of a bound paycheck.
 * bind(UserContext) has to come before bind(DBObject), because the context is handed to every
 * Document and to the paycheck's document query. getValues, setValues and isDataValid pass through
 * to each Document tab. getSelected reaches only the table of the tab in front. Several IControl
 * methods are left empty.
 */
package ingen.oasis.payments2.payday.editor.dc;

import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DocumentStage extends JPanel implements IControl
{
	ControlFactory cf;
	UserContext context;
	PMT_PAYCHECK paycheck;
	public DocumentStage()
	{
		initComponents();
	}
	public void adjust()
	{
	}
	/**
	 * Objects that are not paychecks are ignored. Each call adds tabs without removing earlier
	 * ones, and each tab is titled with its check number. An exception is logged and stops the
	 * loop, so later documents get no tab and setValues is skipped.
	 */
	public void bind(DBObject dbo)
	{
		if(dbo instanceof PMT_PAYCHECK)
		{
			this.paycheck = (PMT_PAYCHECK)dbo;
			try
			{
				for(PMT_PAYCHECK_DOCUMENT pdoc : paycheck.getDocuments(context))
				{
					Document d = new Document(context,pdoc);
					this.tabs.add(pdoc.getCheckNumber(),d);					
				}
				setValues();
			}
			catch(Exception ex)
			{
				Debug.log(ex);
			}
		}
	}
	public void bind(UserContext context)
	{
		this.context = context;
	}
	/**
	 * Committing only copies field values into the documents; nothing here writes to the database.
	 */
	public void commit()
	{
		getValues();
	}
	public Object doFind(String sMode, int nBook, Object oUserContext)
	{
		return null;
	}
	public String getValue()
	{
		return "Document";
	}
	public void getValues()
	{
		// Only tab components that are Document panels take part; any other component is skipped.
		for(Component cmp : this.tabs.getComponents())
		{
			if(cmp instanceof Document)
			{
				Document d = (Document)cmp;
				d.getValues();
			}
		}
	}
	/**
	 * Stops at the first Document that reports invalid data. With no tabs it returns true.
	 */
	public boolean isDataValid()
	{
		boolean bValid = true;
		for(Component cmp : this.tabs.getComponents())
		{
			if(cmp instanceof Document)
			{
				Document d = (Document)cmp;
				if(d.isDataValid() == false)
				{
					bValid = false;
					break;
				}
			}
		}
		return bValid;
	}
	public void setCaption(String caption)
	{
	}
	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}
	public void setEditable(int editable)
	{
	}
	public void setParameters(String params)
	{
	}
	public void setValues()
	{
		for(Component cmp : this.tabs.getComponents())
		{
			if(cmp instanceof Document)
			{
				Document d = (Document)cmp;
				d.setValues();
			}
		}
	}
	public void setup(String name, String value)
	{
	}

	public Document getSelectedDocument()
	{
		Document doc = null;
		// With no tabs, getSelectedComponent gives null, the instanceof test fails, and the method
		// returns null.
		if(this.tabs.getSelectedComponent() instanceof Document)
		{
			doc = (Document)this.tabs.getSelectedComponent();
			
		}
		return doc;
	}
	public DBObject[] getSelected()
	{
		// Returns null when no Document tab is selected, so callers must check for null.
		DBObject[] dbos = null;
		if(getSelectedDocument() != null)
		{
			dbos = getSelectedDocument().getSelected();
		}
		return dbos;
	}
	
	private JTabbedPane tabs;

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		this.tabs = new javax.swing.JTabbedPane();
		this.setLayout(new java.awt.BorderLayout());

		this.add(this.tabs, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents


	
}
