/*
 * Loads the first sheet of an Excel workbook, or a delimited CSV file, into a sparse table of
 * strings and shows it to Swing as a read-only TableModel. The user states whether row 0 holds
 * headers and picks the invoice and amount columns; setHasHeaders may preset both from the header
 * text. doImport then inserts an action column in front of the data, once per model, and hands the
 * model to an Applicator. The Applicator writes each row's outcome into that column and the found
 * and not-found totals into this model.
 */
package ingen.oasis.payments2.fl;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.io.Delimited;
import istad.print.Styles;
import istad.swing.WaitForMe;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class FileModel implements TableModel {
	
	final Styles styles = Styles.getInstance();
	
	File file;
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	CHSC_PAYMENT pmt;
	ArrayList<TableModelListener> listeners = new ArrayList<TableModelListener>(); 
	/**
	 * Cells are keyed as "r<row>:c<col>" in storage coordinates, for example "r3:c1"; absent keys
	 * read as null.
	 */
	HashMap<String, String> cells = new HashMap<String, String>();
	/**
	 * Each count grows to one past the highest index ever written and never shrinks, even when a
	 * cell is cleared.
	 */
	int nRowCount=0;
	int nColumnCount=0;
	
	/**
	 * When true, storage row 0 is the header row, and every row index passed to the TableModel
	 * methods is shifted down by one.
	 */
	boolean bHeaders=false; 
	int nInvoiceColumn=-1;
	int nAmountColumn=-1;
	
	static final int MAX_ROWS=1000000;
	static final int MAX_COLS=100;
	boolean bDidShift=false;
		
	BigDecimal bdTotalFoundCommission;
	BigDecimal bdTotalNotFoundCommission;

	public FileModel( UserContext context, CHSC_MANUFACTURERS mfg, CHSC_PAYMENT pmt, File file ) throws Exception
	{
		this.context = context;
		this.mfg = mfg;
		this.pmt = pmt;
		this.file = file;
		
		// The file type is chosen by upper-cased extension, so "data.Csv" loads as CSV; headers
		// start off, so both importers write raw row indexes.
		String strNAME = file.getName().toUpperCase();
		
		if( strNAME.endsWith( ".CSV" ) )
		{
			importCSV( file ); 
		} else if( strNAME.endsWith( ".XLS" ) || strNAME.endsWith( ".XLSX" ) ) {
			importXLS( file );
		} else {
			throw new Exception( "File type (extension) not currently supported" );
		}
				
	}
	
	void importCSV( File file ) throws Exception
	{
		Delimited del = new Delimited( new FileReader( file ) );
    	int nRow=0;
				
		while( del.readLine() != null  )
		{
			// Each line keeps its own column count, so a short line leaves its later cells unset.
			for( int nCol=0; nCol < del.countColumns(); nCol++ )
			{
				setValueAt( del.get( nCol ), nRow, nCol );
			}
			nRow++;
		}		
		del.close();		
	}
		
	void importXLS( File file ) throws Exception
	{
		Workbook wb = WorkbookFactory.create( new FileInputStream( file ) );
		Sheet sheet = wb.getSheetAt( 0 );
		int nBlankRowGroup=0;
		Row row;
		
		for( int nRow=0; nRow <= sheet.getLastRowNum(); nRow++ )
		{
			row = sheet.getRow( nRow );
			if( row != null )
			{
				nBlankRowGroup = 0;
				for( int nCol = row.getFirstCellNum(); nCol < row.getLastCellNum(); nCol++ )
				{							
					Cell cell = row.getCell( nCol );
					if( cell != null )
					{
						try {
							String str=null;
							if( cell.getCellType() == CellType.NUMERIC )
							{
								double d = cell.getNumericCellValue();
								// BigDecimal.valueOf goes through Double.toString, so 100 is
								// stored as "100.0" and 12.5 as "12.5".
								BigDecimal bd = BigDecimal.valueOf( d );
								str = "" + bd;
							} else if( cell.getCellType() == CellType.STRING ) {
								str = cell.getStringCellValue();							
							} else if( cell.getCellType() == CellType.BOOLEAN ) {
								boolean b = cell.getBooleanCellValue();
								str = (b) ? "Y" : "N" ;						
							} else if( cell.getCellType() == CellType.FORMULA ) {
								// Formulas use their cached result; any other result type leaves
								// str null, and the cell is not stored.
								if( cell.getCachedFormulaResultType() == CellType.NUMERIC )
								{
									double d = cell.getNumericCellValue();
									BigDecimal bd = BigDecimal.valueOf( d );
									str = "" + bd;
								} else if( cell.getCachedFormulaResultType() == CellType.STRING ) {
									str = cell.getStringCellValue();									
								}
							} else {
								System.out.println( "TYPE: " + cell.getCellType() );
								str = cell.getStringCellValue();							
							}
							// Blank values are not stored, so they read back as null.
							if( !StringExtras.isBlankNULL( str ) )
							{
								setValueAt( str, nRow, nCol );						
							}
						} catch ( Exception ex ) {
							// A cell that fails to convert is logged and skipped without ending
							// the row.
							Debug.log( ex );
						}
					}
				}
			} else {
				// Reading stops after more than 100 consecutive missing rows; the count restarts
				// at any row that is present.
				if( ++nBlankRowGroup > 100 ) { return; }
			}
		}
	}
	
	/**
	 * 
	 * @return the name of the file.
	 */
	public String getFileName()
	{
		return file.getName();
	}
	
	/**
	 * 
	 * @param hasHeaders true/false does the data have headers on the 1st row?
	 */
	public void setHasHeaders( boolean hasHeaders )
	{
		bHeaders = hasHeaders;
		// Listeners fire first because the row count and the column names both change with this
		// flag.
		fireListeners();
		
		if( nInvoiceColumn < 0 )
		{
			for( int nCol=0; nCol < getColumnCount(); nCol++ )
			{
				String str = getColumnName( nCol );
				if( str != null  )
				{
					str = str.trim().toUpperCase();					
					// Matches "Invoice #" but not "Invoice Amount" or "Inv Paid"; without headers
					// the names are digits, so nothing matches.
					if( str.startsWith( "INV" ) && ( !str.contains( "AM" ) && !str.contains( "PA" ) ) )
					{
						setInvoiceColumn( nCol );
						break;
					}
				}				
			}			
		}
		
		if( nAmountColumn < 0 )
		{
			for( int nCol=0; nCol < getColumnCount(); nCol++ )
			{
				String str = getColumnName( nCol );
				if( str != null )
				{
					str = str.trim().toUpperCase();
					// The first header containing PAID, such as "Amount Paid", becomes the amount
					// column.
					if( str.contains( "PAID" ) )
					{
						setAmountColumn( nCol );
						return;
					}
				}
			}
		}		
	}
	
	public void setInvoiceColumn( int col )
	{
		nInvoiceColumn = col;
	}	
	
	public String getInvoiceColumnName()
	{
		// Shown as a placeholder until a column is chosen.
		if( nInvoiceColumn < 0 ) { return "Please select"; }
		return getColumnName( nInvoiceColumn );
	}
	
	public void setAmountColumn( int col )
	{
		this.nAmountColumn = col;
	}		
	
	public String getAmountColumnName()
	{
		if( nAmountColumn < 0 ) { return "Please select"; }
		return getColumnName( nAmountColumn );
	}
	
	/**
	 * 
	 * @return true if all required data fields are ready.
	 */
	public boolean isReady()
	{
		// Both columns must be chosen first; doImport itself does not check this.
		return ( nInvoiceColumn >= 0 && nAmountColumn >= 0 );
	}
	
	public void doImport( Component cmp ) throws Exception {
		doShift();
		doApply( cmp );
		fireListeners();
		pmt.fireListeners();
	}
	
	void doShift()
	{
		if( !bDidShift )
		{
			// Headers are switched off so the loop below also covers the header row and works with
			// raw indexes.
			boolean bH = bHeaders;
			setHasHeaders( false );
			
			int nRowCount = getRowCount();
			int nColumnCount = getColumnCount();
			
			for( int nRow=0; nRow<nRowCount; nRow++ )
			{
				// Columns move right starting from the last one, so each value is copied before
				// its cell is overwritten; with 3 columns, column 2 goes to 3, then 1 to 2, then 0
				// to 1.
				for( int nCol=nColumnCount-1; nCol>=0; nCol-- )
				{
					Object o = getValueAt( nRow, nCol );
					setValueAt( o, nRow, nCol+1 );
				}
				setValueAt( null, nRow, 0 );
			}
			if( bH )
			{
				// With headers, the new column 0 is titled Action in storage row 0.
				setValueAt( "Action", 0, 0 );
			}
			setHasHeaders( bH );
			
			// The chosen columns move with their data one place to the right.
			if( nInvoiceColumn >= 0 ) { nInvoiceColumn++; }
			if( nAmountColumn >= 0 ) { nAmountColumn++; }
			// The shift happens once per model, so later imports reuse the Action column and its
			// Added marks.
			bDidShift = true;			
		}
		fireListeners();
	}
	
	void doApply( Component cmp )
	{
		Applicator applicator = new Applicator( this );
		WaitForMe.activate( cmp, "Applying invoices", applicator );
	}
	
	public String getAmountApplied()
	{
		return styles.CFormat( bdTotalFoundCommission );
	}
	
	public String getAmountNotApplied()
	{
		return styles.CFormat( bdTotalNotFoundCommission );	
	}	
	
	@Override
	public int getRowCount() {
		// With headers, the header row is not counted; 11 stored rows report 10.
		if( bHeaders ) { return nRowCount-1; }
		else { return nRowCount; }
	}

	@Override
	public int getColumnCount() {
		return nColumnCount;
	}

	@Override
	public String getColumnName( int nCol ) {
		if( bHeaders ) {
			int nRow = 0;
			String strKey = "r" + nRow + ":c" + nCol;
			return cells.get(strKey);			
		} else {
			// Without headers, columns are named by their index: "0", "1", and so on.
			return "" + nCol;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		if( bHeaders ) { nRow++; }
		String strKey = "r" + nRow + ":c" + nCol;
		return cells.get( strKey );
	}

	@Override
	public void setValueAt(Object o, int nRow, int nCol) {
		// With headers on, view row 0 maps to storage row 1.
		if( bHeaders ) { nRow++; }
		if( nCol+1 > nColumnCount ) { nColumnCount = nCol + 1; }
		if( nRow+1 > nRowCount ) { nRowCount = nRow + 1; }
		
		String strKey = "r" + nRow + ":c" + nCol;
		if( o == null ) { 
			cells.remove( strKey );
		} else {
			// Only String values can be stored; any other type throws ClassCastException at this
			// cast.
			cells.put( strKey, (String) o );
		}
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		listeners.add( listener );
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove( listener );
	}
	
	public void fireListeners()
	{
		// The header row signals a structure change, so a JTable rebuilds its columns.
		TableModelEvent event = new TableModelEvent( this, TableModelEvent.HEADER_ROW );
		for( TableModelListener listener : listeners )
		{
			listener.tableChanged( event );
		}
	}

}
