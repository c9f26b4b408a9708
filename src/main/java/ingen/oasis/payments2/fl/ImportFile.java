/*
 * Shows a modal dialog that loads a spreadsheet file (xls, csv or xlsx) into a table so the user
 * can pick the invoice and amount columns, then import the rows into a payment or print them.
 * activate builds the dialog, setValues supplies the context, payment and manufacturer, and
 * showing the dialog fires windowOpened, which runs openFile. openFile builds a FileModel and puts
 * it in the table. Clicking a column header selects that column, and clicking an Invoice or Amount
 * label then assigns the selected column to the model. refresh copies the header checkbox into the
 * model, updates the labels, and enables Import and Print only when the model reports it is ready.
 */
package ingen.oasis.payments2.fl;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;
import istad.swing.TablePreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import norian.swing.FileDialog;
import norian.swing.Locate;
import norian.swing.images.o5;

public class ImportFile extends JDialog {

    /**
     * Context, manufacturer and payment are set by setValues before the dialog is shown, and
     * openFile passes them to each new FileModel.
     */
    UserContext context;
    CHSC_MANUFACTURERS mfg;
    CHSC_PAYMENT pmt;
    /**
     * Stays null until a file is chosen; opened() disposes the dialog if it is still null after
     * the first openFile.
     */
    FileModel model;
    
    /**
     * The dialog is shown only when a parent window is found for cmp; otherwise nothing happens.
     * It is modal, so setVisible blocks until the dialog is closed. Any exception from setValues,
     * such as a failed manufacturer lookup, is reported and the dialog is not shown.
     */
    public static void activate( Component cmp, UserContext context, CHSC_PAYMENT pmt ) {
        try {
            if ( Locate.locateWindow(cmp) != null ) {
                ImportFile dlg = new ImportFile(Locate.locateWindow(cmp));
                // This must run before setVisible, because showing the dialog triggers opened(),
                // which builds the FileModel from these values.
                dlg.setValues(context, pmt);
                dlg.setSize(640, 480);
                dlg.setVisible(true);
            }
        } catch ( Exception ex) {
            Message.msg(cmp, "Error started payment file import screen", ex);
        }
    }
    /**
     * Looks up the manufacturer from the payment's manufacturer ID. A failed lookup throws before
     * context is stored with the rest.
     */
    public void setValues( UserContext context, CHSC_PAYMENT pmt ) throws Exception {
        this.context = context;
        this.mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, pmt.getManufacturerID());
        this.pmt = pmt;
    }
    /** Creates new form ImportFile */
    public ImportFile( Window parent ) {
        super(parent);
        setModal(true);

        initComponents();
        
        // A single click on a header selects the whole column (every row), which is what
        // getSelectedColumn reads in invoiceClick and amountClick. A double click also delivers a
        // click count of 1 first, so the column is selected and then resized to fit.
        table.getTableHeader().addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent evt ) {
                if ( evt.getSource() instanceof JTable ) {
                    int nCol = table.getTableHeader().columnAtPoint(evt.getPoint());
                    if ( evt.getClickCount() == 1 ) { // single-click
                        table.clearSelection();
                        table.addColumnSelectionInterval( nCol, nCol );
                        table.addRowSelectionInterval( 0, table.getRowCount()-1);
                    }
                    if ( evt.getClickCount() == 2 ) { // double-click
                        TablePreferences.rightSize( table, nCol );
                    }
                }
                if ( evt.getSource() instanceof JTableHeader ) {
                    JTableHeader header = (JTableHeader) evt.getSource();
                    if (( table != null ) ) {
                        int nCol = header.columnAtPoint(evt.getPoint());
                        // columnAtPoint returns -1 for a click past the last column, so that case
                        // is ignored for selection.
                        if ( evt.getClickCount() == 1 && nCol >= 0 ) { // single-click
                            table.clearSelection();
                            table.addColumnSelectionInterval( nCol, nCol );
                            table.addRowSelectionInterval( 0, table.getRowCount()-1);
                            table.requestFocus();
                        }
                        if ( evt.getClickCount() == 2 ) { // double-click
                            TablePreferences.rightSize( table, nCol );
                        }
                    }
                }
            }
        } );
    }

    /**
     * If the user cancels, the file is null and the current model and table stay as they were.
     * Each chosen file replaces the model completely, so column choices made earlier are lost.
     */
    public void openFile() {
        try {
            File file = FileDialog.selectFileWithExtension(this, "Select file to import ...", "Spread Sheet Files", new String[] { "xls", "csv", "xlsx" });
            if ( file != null ) {
                model = new FileModel(context, mfg, pmt, file);
                table.setModel(model);
                refresh();
            }
        } catch ( Exception ex ) {
            Message.msg(this, "Error opening file", ex);
        }
    }
    /**
     * setHasHeaders must come before the getters, because the header setting can change the column
     * names the model reports and whether it is ready. Does nothing before a file is loaded.
     */
    void refresh() {
        if ( model != null ) {
            model.setHasHeaders(cbHeaders.isSelected());
            lblAmount.setText("Amount Column: " + model.getAmountColumnName());
            lblInvoice.setText("Invoice Column: " + model.getInvoiceColumnName());
            cmdImport.setEnabled( model.isReady());
            cmdPrint.setEnabled( model.isReady());
        }
    }
    /**
     * Passes the table's selected column index to the model as the invoice column. With no column
     * selected, getSelectedColumn returns -1 and the user gets a message instead.
     */
    void invoiceClick() {
    int n = table.getSelectedColumn();
        if ( n < 0 )
            Message.msg(this, "Please select column in table", "Must first click on a column header in the table before trying to select an invoice column");
        else {
            model.setInvoiceColumn( n );
            refresh();
        }
    }
    /**
     * Same as invoiceClick, but assigns the amount column.
     */
    void amountClick() {
    int n = table.getSelectedColumn();
        if ( n < 0 )
            Message.msg(this, "Please select column in table", "Must first click on a column header in the table before trying to select an amount column");
        else {
            model.setAmountColumn( n );
            refresh();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        cmdClose = new JButton();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        cmdImport = new JButton();
        cmdPrint = new JButton();
        jPanel4 = new JPanel();
        cbHeaders = new JCheckBox();
        jPanel6 = new JPanel();
        lblInvoice = new JLabel();
        jPanel7 = new JPanel();
        lblAmount = new JLabel();
        tabs = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        table = new JTable();

        // The layout puts the Close button at the bottom, the Import/Print buttons, the header
        // checkbox and the two column labels stacked at the top, and the table in a Data tab in
        // the centre.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Import table into payment ...");
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                opened(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cmdImport.setIcon(o5.getIcon(24, "o5:table"));
        cmdImport.setText("Import");
        cmdImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdImportActionPerformed(evt);
            }
        });
        jPanel5.add(cmdImport);

        cmdPrint.setIcon(o5.getIcon(24, "o5:printer"));
        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });
        jPanel5.add(cmdPrint);

        jPanel3.add(jPanel5);

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cbHeaders.setText("Has Headers");
        cbHeaders.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                headers(evt);
            }
        });
        jPanel4.add(cbHeaders);

        jPanel3.add(jPanel4);

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        lblInvoice.setFont(new Font("Lucida Grande", Font.BOLD, 13));
        lblInvoice.setForeground(Color.BLUE);
        lblInvoice.setText("Invoice Column: ");
        // The blue labels act as buttons: clicking one assigns the currently selected table
        // column.
        lblInvoice.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                invoiceClick(evt);
            }
        });
        jPanel6.add(lblInvoice);

        jPanel3.add(jPanel6);

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        lblAmount.setFont(new Font("Lucida Grande", Font.BOLD, 13));
        lblAmount.setForeground(Color.BLUE);
        lblAmount.setText("Amount Column: ");
        lblAmount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                amountClick(evt);
            }
        });
        jPanel7.add(lblAmount);

        jPanel3.add(jPanel7);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        // A 4x4 placeholder model that openFile replaces once a file is chosen.
        table.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Columns keep their own widths, and the table scrolls sideways instead of squeezing wide
        // sheets. Cell selection is needed so that a single column can be selected.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(true);
        jScrollPane1.setViewportView(table);

        tabs.addTab("Data", jScrollPane1);

        getContentPane().add(tabs, BorderLayout.CENTER);

        pack();
    }

    private void cmdCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * The file dialog opens as soon as the window appears. If the user cancels or loading fails,
     * model is still null and the dialog closes itself.
     */
    private void opened(WindowEvent evt) {
        openFile();
        if ( model == null )
            dispose();
    }

    private void headers(ActionEvent evt) {
        refresh();
    }

    private void invoiceClick(MouseEvent evt) {
        invoiceClick();
    }

    private void amountClick(MouseEvent evt) {
        amountClick();
    }

    /**
     * Import reports a missing file instead of failing. Errors from doImport are shown in a
     * message box and the dialog stays open.
     */
    private void cmdImportActionPerformed(ActionEvent evt) {
        try {
            if ( model != null )
                model.doImport(this);
            else
                Message.msg(this, "No file selected", "Select file and retry command.");
        } catch ( Exception ex) {
            Message.msg(this, "Error importing data for payment", ex);
        }
    }

    private void cmdPrintActionPerformed(ActionEvent evt) {
        // model is not checked here. This relies on the Print button being enabled only after
        // refresh found a ready model.
        QuickPrint.activate(this, "Commissions Import: " + model.getFileName(), model);
    }

    private JCheckBox cbHeaders;
    private JButton cmdClose;
    private JButton cmdImport;
    private JButton cmdPrint;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JLabel lblAmount;
    private JLabel lblInvoice;
    private JTable table;
    private JTabbedPane tabs;

}
