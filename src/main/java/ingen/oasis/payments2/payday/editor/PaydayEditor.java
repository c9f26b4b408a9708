/*
 * Abstract frame for editing a single paycheck, with the field controls supplied by a subclass
 * through `getControls`. The constructor builds the menu, popup, toolbar, search taskbar and
 * content from a `WindowConfiguration`, then restores the search toggle and window geometry from
 * `Preferences`. `setValues` must load a paycheck before the window is opened. After that, `save`
 * copies control values back, validates, saves and commits. `closeWindow` offers to save unsaved
 * changes before disposing. Each step broadcasts a `WindowEvent` with a command string so other
 * windows can react.
 */
package ingen.oasis.payments2.payday.editor;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.SessionVariables;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.swing.WindowEvent;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.Icon;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.specialization.event.Broadcaster;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public abstract class PaydayEditor extends Frame implements IPanelListing, ActionListener, WasSelected, WindowListener
{
    SessionVariables sv = new SessionVariables();
    UserContext context;
    PMT_PAYCHECK paycheck;
    String strConfigurationFile;

    JMenuBar mbar;
    JPopupMenu popup;
    JToolBar toolbar;
    Component content;
    JToggleButton tbSearch = new JToggleButton();
    JLabel lblPopupSide = new JLabel();
    JPanel pnlSearch = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton cmdHelp = new JButton();
    public UserContext getContext()
    {
        return context;
    }
    public SessionVariables getSessionVariables()
    {
        return sv;
    }
    public PMT_PAYCHECK getPaycheck()
    {
        return paycheck;
    }

    public boolean hasControls()
    {
        // Only the `cf` field is tested; `getControls` is abstract and may return something else.
        return cf != null;
    }
    public void setControls(ControlFactory cf)
    {
        this.cf = cf;
    }
    protected ControlFactory cf;
    public abstract ControlFactory getControls();
    /**
     * Order matters: the fields are set first because `bindControls` and `getSelected` read them.
     * Commit follows the binding reads, and listeners get "edit" only after everything is loaded.
     */
    public void setValues(UserContext context, PMT_PAYCHECK paycheck) throws SQLException
    {
        this.context = context;
        this.paycheck = paycheck;
        bindControls();
        updateTitle();
        context.commit();
        Broadcaster.broadcast(new WindowEvent(this, paycheck, "edit"));
    }
    void updateTitle()
    {
        // The title is fixed text and does not include any paycheck data.
        setTitle("Paycheck Editor: ");
    }
    protected void bindControls() throws SQLException
    {
        // Popups are off only while the bound values are loaded; if `bind` throws, the call that
        // turns them back on is skipped.
        getControls().setShowPopups(false);
        getControls().bind(context, paycheck);
        getControls().setShowPopups(true);
    }
    protected boolean isDataValid()
    {
        return getControls().isDataValid();
    }

    /**
     * The context and configuration file name are stored first because the `WindowConfiguration`
     * built below reads them.
     */
    public PaydayEditor(UserContext context, String strConfigurationFile)throws Exception
    {
        this.context = context;
        this.strConfigurationFile = strConfigurationFile;
        // Enter and Tab both move focus forward
        HashSet setKeys = new HashSet();
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);

        setIconImage(Icon.get("SupervisorIcon.gif").getImage());

        WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);
        // `getControls` is called here, inside the superclass constructor, so a subclass
        // implementation runs before that subclass's own field initialisers and constructor body.
        wc.setLocalRegistry(getControls());
        mbar = wc.newMenuBar(this, this);
        popup = wc.newPopup(this, this);
        toolbar = wc.newToolbar(this, this);
        toolbar.add(new JPanel());
        toolbar.add(tbSearch);
        toolbar.add(lblPopupSide);
        toolbar.add(cmdHelp);
        pnlSearch.add(wc.newTaskbar(this, this), null);
        setJMenuBar(mbar);
        getContentPane().add(toolbar, BorderLayout.NORTH);
        content = wc.newContent(this, this);
        getContentPane().add(content, BorderLayout.CENTER);
        validate();
        addWindowListener(this);
        // The frame does not close itself; `windowClosing` routes every close through
        // `closeWindow` so the save question is asked.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        tbSearch.setPreferredSize(new Dimension(23, 23));
        tbSearch.setToolTipText("Show Search");
        tbSearch.setIcon(ingen.oasis.images.Icon.getIcon(24, "o5:action_bar"));
        tbSearch.setSelected(true);
        tbSearch.setMargin(new Insets(0,0,0,0));
        tbSearch.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tbSearch_actionPerformed(e);
            }
        });
        lblPopupSide.setIcon(ingen.oasis.images.Icon.getIcon(24, "action_bar_split"));
        lblPopupSide.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                lblPopupSide_mouseClicked(e);
            }
        });
        flowLayout1.setVgap(0);
        pnlSearch.setLayout(flowLayout1);
        pnlSearch.setBackground(new Color(222, 236, 255));
        pnlSearch.setOpaque(true);
        pnlSearch.setBorder(BorderFactory.createEtchedBorder());
        add(pnlSearch, BorderLayout.EAST);
        cmdHelp.setPreferredSize(new Dimension(23, 23));
        cmdHelp.setToolTipText("Help!");
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
        cmdHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmdHelp_actionPerformed(e);
            }
        });
        // The saved toggle state is restored and then applied by calling the handler directly,
        // which also writes the state back.
        Preferences.get(getPreferencesBase()+".tbSearch", tbSearch);
        tbSearch_actionPerformed(null);
        // 800x600 is only the default; a stored window geometry read on the next line replaces it.
        setSize(800,600);
        Preferences.get(getPreferencesBase()+".window", this);
    }
    void cmdHelp_actionPerformed(ActionEvent e)
    {
        Help.showHelp(this, getPreferencesBase());
    }
    void tbSearch_actionPerformed(ActionEvent e)
    {
        // Panel visibility follows the toggle, and the toggle state is persisted on every click.
        pnlSearch.setVisible(tbSearch.isSelected());
        Preferences.set(getPreferencesBase()+".tbSearch", tbSearch);
    }
    void lblPopupSide_mouseClicked(MouseEvent e)
    {
        // The panel is shown without selecting the toggle, so the two can disagree until the
        // toggle is next clicked.
        pnlSearch.setVisible(true);
    }
    protected void windowOpened()
    {

    }

    public String getPreferencesTag()
    {
        return this.getClass().getName();
    }
    public String getFrameID()
    {
        // With a paycheck whose DB ID is 3 and paycheck ID 120, the result is "Paycheck:3:120";
        // without one it is just "Paycheck".
        if( getPaycheck() == null )
            return "Paycheck";
        else
        {
            return "Paycheck:"+getPaycheck().getDBID()+":"+getPaycheck().getPaycheckID();
        }
    }
    public void altered(DBObject oAltered, String strFlavor)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public DBObject[] getSelected()
    {
        if( paycheck != null )
        {
          // Documents selected in the stage take precedence; the paycheck itself is returned only
          // when nothing there is selected. With no paycheck loaded, an empty array is returned.
          DBObject[] dbos = getControls().getStage().getSelected();
            if( dbos == null || dbos.length == 0 )
            {
                dbos = new DBObject[1];
                dbos[0] = paycheck;
            }
            return dbos;
        }
        else
            return new DBObject[0];
    }
    public void CMDClose()
    {
        closeWindow();
    }
    public void CMDSave()
    {
        save();
    }
    public void CMDOpen()
    {
    }
    public void CMDDelete()
    {
    }
    public void CMDRefresh()
    {
    }
    public void CMDPrintListing()
    {
    }
    public void CMDPreferences()
    {
    }
    public void setPreferencesFlavor(String strFlavor, String strDetailType)
    {
    }
    public void setData(DBObject[] selected, String strFlavor)
    {
    }
    public void setData(TableModel selected, String strFlavor)
    {
    }
    public boolean save()
    {
        // 'Update' access to 'Payments'
        if( !context.hasAccess(16384, 4) )
        {
            Message.msg(this, "No Access!", "Not able to save changes to paycheck. User does not have 'Update' access to 'Payments'.");
            return false;
        }
        try
        {
            // The connection is taken before `getValues`, and is the one the paycheck is saved on.
            Connection conn = context.getAnyConnection();
            // Control values are copied into the paycheck before validation, so `isDataValid`
            // checks what the user entered.
            getValues();
            if (isDataValid())
            {
                paycheck.save(conn);
                getControls().getAttachments().save();
                // The commit happens both before and after the "Save CMD" broadcast, so the save
                // is committed before listeners run and any work they do is committed too.
                context.commit();
                Broadcaster.broadcast(new WindowEvent(this, paycheck, "Save CMD"));
                context.commit();
                return true;
            }
            else
            {
                // Invalid data still commits the context and then returns false without saving.
                context.commit();
            }
        }
        catch (SQLException ex)
        {
            // An SQL failure shows the error and falls through to return false.
            Message.msg(this, "Error saving paycheck", ex);
        }
        return false;
    }
    public boolean isDirty()
    {
        return paycheck != null && paycheck.isDirty();
    }
    public boolean closeWindow()
    {

        boolean bClosed = false;
        // A null paycheck disposes at once, but the method still continues: `isDirty` is then
        // false, so `dispose` runs again and no close event is broadcast.
        if (paycheck == null)
        {
            dispose();
            bClosed = true;
        }
        // The controls are committed before `isDirty` is checked, so the dirty check runs after
        // the controls' own commit step.
        getControls().commit();
        if (isDirty())
        {
            // 2: save and close, 4: close without saving
            int nReturn = Question.question(this, "Closing paycheck editor.",
                "Save changes to paycheck ?", 14);
            // Any other answer leaves the window open and returns false.
            if (nReturn == 2)
            {
                // A failed save, whether from no access, invalid data or an SQL error, keeps the
                // window open.
                if (save())
                {
                    dispose();
                    bClosed = true;
                }
            }
            else if (nReturn == 4)
            {
                dispose();
                bClosed = true;
            }
        }
        else
        {
            dispose();
            bClosed = true;
        }
        // The window geometry is saved even when the close is cancelled.
        Preferences.set(getPreferencesBase() + ".window", this);
        if (bClosed)
        {
            // "Close CMD" is broadcast only when the window actually closed with a paycheck
            // loaded.
            if (paycheck != null)
                Broadcaster.broadcast(new WindowEvent(this, paycheck,
                    "Close CMD"));
        }
        return bClosed;
    }
    public String getPreferencesBase()
    {
        return "PaycheckEditor";
    }
    public void getValues()
    {
        getControls().getValues();
        Broadcaster.broadcast(new WindowEvent(this, paycheck, "GetValues CMD"));
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        // Spaces and colons are stripped via `removeChars` before comparing, so commands carrying
        // such characters around "Paycheck" still reach `updateTitle`.
        command = StringExtras.removeChars(command, " :");
        if (command.equals("Paycheck"))
        {
            updateTitle();
        }
    }
    /**
     * The subclass hook runs first; `paycheck.isNew()` then requires a paycheck to be set before
     * the window opens, or it throws `NullPointerException`.
     */
    public void windowOpened(java.awt.event.WindowEvent e)
    {
        windowOpened();
        if(paycheck.isNew())
        {
        }
    }
    public void windowClosing(java.awt.event.WindowEvent e)
    {
        closeWindow();
    }
    public void windowClosed(java.awt.event.WindowEvent e){}
    public void windowDeactivated(java.awt.event.WindowEvent e){}
    public void windowActivated(java.awt.event.WindowEvent e){}
    public void windowDeiconified(java.awt.event.WindowEvent e){}
    public void windowIconified(java.awt.event.WindowEvent e){}
}
