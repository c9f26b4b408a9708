/*
 * Serves and stores one user's invoice column layout for the payment editor. Both get and update
 * choose a preference key from payment.isSell(): one key for resell payments and another for all
 * other payments. get loads the saved columns under that key, or builds a fixed default list when
 * nothing is saved, and returns them under "columns". update reads data.columns from the request
 * and stores it under the same key. Because both methods choose the key the same way, a layout
 * saved for a sell payment is read back only for sell payments. Each default column comes from a
 * column class that supplies its name, type, width, dropdown class and editability.
 */
package ingen.oasis.payments.awi.editor.invoices.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.payments.awi.editor.BOMColumnPreferences;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;
import ingen.oasis.payments.awi.editor.invoices.columns.Account;
import ingen.oasis.payments.awi.editor.invoices.columns.Check;
import ingen.oasis.payments.awi.editor.invoices.columns.CloseInvoice;
import ingen.oasis.payments.awi.editor.invoices.columns.CloseOrder;
import ingen.oasis.payments.awi.editor.invoices.columns.Customer;
import ingen.oasis.payments.awi.editor.invoices.columns.Disputed;
import ingen.oasis.payments.awi.editor.invoices.columns.DueDate;
import ingen.oasis.payments.awi.editor.invoices.columns.InvoiceCommEst;
import ingen.oasis.payments.awi.editor.invoices.columns.InvoiceDate;
import ingen.oasis.payments.awi.editor.invoices.columns.InvoiceNumber;
import ingen.oasis.payments.awi.editor.invoices.columns.InvoiceSalesAmount;
import ingen.oasis.payments.awi.editor.invoices.columns.MFGOrderNumber;
import ingen.oasis.payments.awi.editor.invoices.columns.Order;
import ingen.oasis.payments.awi.editor.invoices.columns.POCommAmount;
import ingen.oasis.payments.awi.editor.invoices.columns.POCommBalance;
import ingen.oasis.payments.awi.editor.invoices.columns.PODate;
import ingen.oasis.payments.awi.editor.invoices.columns.POSalesAmount;
import ingen.oasis.payments.awi.editor.invoices.columns.POSalesBalance;
import ingen.oasis.payments.awi.editor.invoices.columns.Paid;
import ingen.oasis.payments.awi.editor.invoices.columns.Representatives;

import istad.chs.payments.CHSC_PAYMENT;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * The <code>Invoices BOM</code> columns endpoint class. Columns for Payment Editor Invoices is managed and  
 * fetched by this class
 *
 */
public class InvoicesUserColumns extends BasePaymentEditorAxiosApi {

	/**
	 * Fills the caller's jResponse and returns that same object, not a copy. Saved columns are
	 * returned as stored. Only an empty saved list triggers the default layout.
	 */
	@Override
	public JObject get( APIContext context, JObject jResponse, JObject jRequest,
			CHSC_PAYMENT payment ) throws Exception {
		// Starts empty because getDefaultColumns appends to the array it is given rather than
		// creating its own.
		JArray jsonArr = new JArray();
		List<BOMColumnJson> columnPrefrences = null;
		// The key chosen here must match the one chosen in update, or a saved layout would never
		// be found again.
		if( payment.isSell() ) {
			columnPrefrences = new BOMColumnPreferences( "payment_resell_invoices_bom_columns" )
					.getPreferences( context.getUserContext() );
		} else {
			columnPrefrences = new BOMColumnPreferences( "payment_invoices_bom_columns" )
					.getPreferences( context.getUserContext() );
		}
		// An empty saved list falls back to the defaults, so the user sees the default layout
		// rather than an empty grid.
		if ( columnPrefrences.isEmpty() ) {
			jsonArr = getDefaultColumns( jsonArr , payment);
		} else {
			// Saved columns are emitted in saved order with no merge against the defaults. A
			// default column that is absent from the user's list is not added back.
			for( BOMColumnJson json : columnPrefrences ) {
				jsonArr.add( json.getJson() );
			}
		}
		// The response key "columns" matches the key that update reads inside the request's "data"
		// object, so the client can send back what it received.
		jResponse.set( "columns" , jsonArr  );
		return jResponse;
	}
	/**
	 * Converts each element of data.columns into a BOMColumnJson and stores the whole list for the
	 * current user. It returns a new empty JObject instead of jResponse.
	 */
	@Override
	public JObject update( APIContext context, JObject jResponse, JObject jRequest,MimeMessage mm,
			CHSC_PAYMENT payment ) throws Exception {
		JObject jData = jRequest.getObjectForKey( "data" );
		JArray jsonArr = jData.getArrayForKey( "columns" );
		List<BOMColumnJson> newColumns = new ArrayList<BOMColumnJson>();
		// Every element is cast to JObject. A non-object element throws ClassCastException inside
		// this loop, before setPreferences runs, so nothing is stored for that request.
		for( int idx = 0; idx < jsonArr.getSize(); idx++ ) {
			BOMColumnJson newColumn = new BOMColumnJson( (JObject) jsonArr.get(idx) );
			newColumns.add( newColumn );
		}
		
		// Uses the same isSell split as get: resell key for sell payments, plain invoices key
		// otherwise.
		if( payment.isSell() ) {
			new BOMColumnPreferences( "payment_resell_invoices_bom_columns" )
					.setPreferences( context.getUserContext(), newColumns );
		} else {
			new BOMColumnPreferences( "payment_invoices_bom_columns" )
					.setPreferences( context.getUserContext(), newColumns );
		}
		// The caller gets an empty object, not the stored columns. A client that needs the result
		// must call get again.
		return new JObject();
	}
	
	/**
	 * Appends the default layout to jsonArr and returns the same array. The order is Check, Paid,
	 * InvoiceNumber, MFGOrderNumber, CloseInvoice, Order, CloseOrder. Four columns chosen by
	 * isSell follow, then PODate, DueDate, Disputed, Account, Customer and Representatives. Either
	 * branch yields 7 + 4 + 6 = 17 columns, and insertion order is array order. Every column uses
	 * the same six steps: copy name, type, width, dropdown flag, dropdown class and editability
	 * from a column instance into a BOMColumnJson, then add its JSON.
	 */
	private JArray getDefaultColumns( JArray jsonArr, CHSC_PAYMENT payment ) throws Exception {
		// The BOMColumnJson is the output record. The Check instance only supplies metadata and is
		// discarded after its values are copied.
		BOMColumnJson	check	= new BOMColumnJson();
		Check			ck		= new Check();
		check.setColumnName( ck.getName() );
		check.setDataType( ck.getColumnType() );
		check.setWidth( ck.getDefaultWidth() );
		// The dropdown flag is derived, not read. It is true when getDropdownClass returns a
		// non-blank value and false for a null or blank value, so the flag and the class stay
		// consistent.
		check.setDropdown( !NString.isBlank( ck.getDropdownClass() ) );
		check.setDropdownClass( ck.getDropdownClass() );
		// Editability comes from the column class rather than being fixed here, so changing it
		// there changes the default.
		check.setEditable(ck.getEditable());
		jsonArr.add( check.getJson() );
	
		BOMColumnJson	paid	= new BOMColumnJson();
		Paid			pd		= new Paid();
		paid.setColumnName( pd.getName() );
		paid.setDataType( pd.getColumnType() );
		paid.setWidth( pd.getDefaultWidth() );
		paid.setDropdown( !NString.isBlank( pd.getDropdownClass() ) );
		paid.setDropdownClass( pd.getDropdownClass() );
		paid.setEditable( pd.getEditable() );
		jsonArr.add( paid.getJson() );
		
		BOMColumnJson	invoiceNumber	= new BOMColumnJson();
		InvoiceNumber			invNum		= new InvoiceNumber();
		invoiceNumber.setColumnName( invNum.getName() );
		invoiceNumber.setDataType( invNum.getColumnType() );
		invoiceNumber.setWidth( invNum.getDefaultWidth() );
		invoiceNumber.setDropdown( !NString.isBlank( invNum.getDropdownClass() ) );
		invoiceNumber.setDropdownClass( invNum.getDropdownClass() );
		invoiceNumber.setEditable( invNum.getEditable() );
		jsonArr.add( invoiceNumber.getJson() );
		
		// MFGOrderNumber sits between InvoiceNumber and CloseInvoice. Moving any block in this
		// method changes the column order clients receive for users with no saved layout.
		BOMColumnJson	mfgOrderNumber	= new BOMColumnJson();
		MFGOrderNumber			mfgOrd		= new MFGOrderNumber();
		mfgOrderNumber.setColumnName( mfgOrd.getName() );
		mfgOrderNumber.setDataType( mfgOrd.getColumnType() );
		mfgOrderNumber.setWidth( mfgOrd.getDefaultWidth() );
		mfgOrderNumber.setDropdown( !NString.isBlank( mfgOrd.getDropdownClass() ) );
		mfgOrderNumber.setDropdownClass( mfgOrd.getDropdownClass() );
		mfgOrderNumber.setEditable( mfgOrd.getEditable() );
		jsonArr.add( mfgOrderNumber.getJson() );

		BOMColumnJson	closeInvoice	= new BOMColumnJson();
		CloseInvoice	closeInv	= new CloseInvoice();
		closeInvoice.setColumnName( closeInv.getName() );
		closeInvoice.setDataType( closeInv.getColumnType() );
		closeInvoice.setWidth( closeInv.getDefaultWidth() );
		closeInvoice.setDropdown( !NString.isBlank( closeInv.getDropdownClass() ) );
		closeInvoice.setDropdownClass( closeInv.getDropdownClass() );
		closeInvoice.setEditable( closeInv.getEditable() );
		jsonArr.add( closeInvoice.getJson() );

		BOMColumnJson	order	= new BOMColumnJson();
		Order			ord		= new Order();
		order.setColumnName( ord.getName() );
		order.setDataType( ord.getColumnType() );
		order.setWidth( ord.getDefaultWidth() );
		order.setDropdown( !NString.isBlank( ord.getDropdownClass() ) );
		order.setDropdownClass( ord.getDropdownClass() );
		order.setEditable( ord.getEditable() );
		jsonArr.add( order.getJson() );

		BOMColumnJson	closeOrder	= new BOMColumnJson();
		CloseOrder		closeOrd	= new CloseOrder();
		closeOrder.setColumnName( closeOrd.getName() );
		closeOrder.setDataType( closeOrd.getColumnType() );
		closeOrder.setWidth( closeOrd.getDefaultWidth() );
		closeOrder.setDropdown( !NString.isBlank( closeOrd.getDropdownClass() ) );
		closeOrder.setDropdownClass( closeOrd.getDropdownClass() );
		closeOrder.setEditable( closeOrd.getEditable() );
		jsonArr.add( closeOrder.getJson() );
		
		// Sell payments get sales-amount columns: InvoiceSalesAmount, InvoiceDate, POSalesAmount,
		// POSalesBalance. Other payments get the commission counterparts in the else branch.
		// InvoiceDate is second in both branches, so only the amount columns differ.
		if( payment.isSell() ) {
			BOMColumnJson	invoiceSales	= new BOMColumnJson();
			InvoiceSalesAmount	invSales		= new InvoiceSalesAmount();
			invoiceSales.setColumnName( invSales.getName() );
			invoiceSales.setDataType( invSales.getColumnType() );
			invoiceSales.setWidth( invSales.getDefaultWidth() );
			invoiceSales.setDropdown( !NString.isBlank( invSales.getDropdownClass() ) );
			invoiceSales.setDropdownClass( invSales.getDropdownClass() );
			invoiceSales.setEditable( invSales.getEditable() );
			jsonArr.add( invoiceSales.getJson() );
			
			// InvoiceDate appears in both branches with the same steps. A change to its setup must
			// be made in both places to keep the two layouts alike.
			BOMColumnJson invoiceDate = new BOMColumnJson();
			InvoiceDate invDate = new InvoiceDate();
			invoiceDate.setColumnName( invDate.getName() );
			invoiceDate.setDataType( invDate.getColumnType() );
			invoiceDate.setWidth( invDate.getDefaultWidth() );
			invoiceDate.setDropdown( !NString.blank( invDate.getDropdownClass() ) );
			invoiceDate.setDropdownClass( invDate.getDropdownClass() );
			invoiceDate.setEditable( invDate.getEditable() );
			jsonArr.add( invoiceDate.getJson() );

			// POSalesAmount is followed by POSalesBalance, matching the amount-then-balance
			// pairing used by the commission columns below.
			BOMColumnJson	poSales	= new BOMColumnJson();
			POSalesAmount	poS	= new POSalesAmount();
			poSales.setColumnName( poS.getName() );
			poSales.setDataType( poS.getColumnType() );
			poSales.setWidth( poS.getDefaultWidth() );
			poSales.setDropdown( !NString.isBlank( poS.getDropdownClass() ) );
			poSales.setDropdownClass( poS.getDropdownClass() );
			poSales.setEditable( poS.getEditable() );
			jsonArr.add( poSales.getJson() );
			
			BOMColumnJson	poSalesBalance	= new BOMColumnJson();
			POSalesBalance	poSalesBal	= new POSalesBalance();
			poSalesBalance.setColumnName( poSalesBal.getName() );
			poSalesBalance.setDataType( poSalesBal.getColumnType() );
			poSalesBalance.setWidth( poSalesBal.getDefaultWidth() );
			poSalesBalance.setDropdown( !NString.isBlank( poSalesBal.getDropdownClass() ) );
			poSalesBalance.setDropdownClass( poSalesBal.getDropdownClass() );
			poSalesBalance.setEditable( poSalesBal.getEditable() );
			jsonArr.add( poSalesBalance.getJson() );
		} else {
			// Non-sell branch: InvoiceCommEst, InvoiceDate, POCommAmount, POCommBalance, mirroring
			// the four sales columns above in count and position.
			BOMColumnJson	invoiceComm	= new BOMColumnJson();
			InvoiceCommEst	invComm		= new InvoiceCommEst();
			invoiceComm.setColumnName( invComm.getName() );
			invoiceComm.setDataType( invComm.getColumnType() );
			invoiceComm.setWidth( invComm.getDefaultWidth() );
			invoiceComm.setDropdown( !NString.isBlank( invComm.getDropdownClass() ) );
			invoiceComm.setDropdownClass( invComm.getDropdownClass() );
			invoiceComm.setEditable( invComm.getEditable() );
			jsonArr.add( invoiceComm.getJson() );

			BOMColumnJson invoiceDate = new BOMColumnJson();
			InvoiceDate invDate = new InvoiceDate();
			invoiceDate.setColumnName( invDate.getName() );
			invoiceDate.setDataType( invDate.getColumnType() );
			invoiceDate.setWidth( invDate.getDefaultWidth() );
			invoiceDate.setDropdown( !NString.blank( invDate.getDropdownClass() ) );
			invoiceDate.setDropdownClass(invDate.getDropdownClass());
			invoiceDate.setEditable( invDate.getEditable() );
			jsonArr.add( invoiceDate.getJson() );
			
			// POCommAmount then POCommBalance keep the amount-then-balance order of the sell
			// branch.
			BOMColumnJson poCommission = new BOMColumnJson();
			POCommAmount			poComm	= new POCommAmount();
			poCommission.setColumnName( poComm.getName() );
			poCommission.setDataType( poComm.getColumnType() );
			poCommission.setWidth( poComm.getDefaultWidth() );
			poCommission.setDropdown( !NString.isBlank( poComm.getDropdownClass() ) );
			poCommission.setDropdownClass( poComm.getDropdownClass() );
			poCommission.setEditable( poComm.getEditable() );
			jsonArr.add( poCommission.getJson() );
			
			BOMColumnJson	poCommissionBalance	= new BOMColumnJson();
			POCommBalance	poCommBal	= new POCommBalance();
			poCommissionBalance.setColumnName( poCommBal.getName() );
			poCommissionBalance.setDataType( poCommBal.getColumnType() );
			poCommissionBalance.setWidth( poCommBal.getDefaultWidth() );
			poCommissionBalance.setDropdown( !NString.isBlank( poCommBal.getDropdownClass() ) );
			poCommissionBalance.setDropdownClass( poCommBal.getDropdownClass() );
			poCommissionBalance.setEditable( poCommBal.getEditable() );
			jsonArr.add( poCommissionBalance.getJson() );
		}
		// From here every payment gets the same six trailing columns, whichever branch ran above.
		BOMColumnJson poDate = new BOMColumnJson();
		PODate			 poDT= new PODate();
		poDate.setColumnName( poDT.getName() );
		poDate.setDataType( poDT.getColumnType() );
		poDate.setWidth( poDT.getDefaultWidth() );
		poDate.setDropdown( !NString.isBlank( poDT.getDropdownClass() ) );
		poDate.setDropdownClass( poDT.getDropdownClass() );
		poDate.setEditable( poDT.getEditable() );
		jsonArr.add( poDate.getJson() );
		
		BOMColumnJson dueDate = new BOMColumnJson();
		DueDate			dDate = new DueDate();
		dueDate.setColumnName( dDate.getName() );
		dueDate.setDataType( dDate.getColumnType() );
		dueDate.setWidth( dDate.getDefaultWidth() );
		dueDate.setDropdown( !NString.isBlank( dDate.getDropdownClass() ) );
		dueDate.setDropdownClass( dDate.getDropdownClass() );
		dueDate.setEditable( dDate.getEditable() );
		jsonArr.add( dueDate.getJson() );
		
		// Disputed is built with the same six steps. Its dropdown flag depends only on whether
		// Disputed supplies a dropdown class.
		BOMColumnJson disputed = new BOMColumnJson();
		Disputed		disp = new Disputed();
		disputed.setColumnName( disp.getName() );
		disputed.setDataType( disp.getColumnType() );
		disputed.setWidth( disp.getDefaultWidth() );
		disputed.setDropdown( !NString.isBlank( disp.getDropdownClass() ) );
		disputed.setDropdownClass( disp.getDropdownClass() );
		disputed.setEditable( disp.getEditable() );
		jsonArr.add( disputed.getJson() );

		BOMColumnJson account = new BOMColumnJson();
		Account			acc = new Account();
		account.setColumnName( acc.getName() );
		account.setDataType( acc.getColumnType() );
		account.setWidth( acc.getDefaultWidth() );
		account.setDropdown( !NString.isBlank( acc.getDropdownClass() ) );
		account.setDropdownClass( acc.getDropdownClass() );
		account.setEditable( acc.getEditable() );
		jsonArr.add( account.getJson() );

		BOMColumnJson customer = new BOMColumnJson();
		Customer		cust = new Customer();
		customer.setColumnName( cust.getName() );
		customer.setDataType( cust.getColumnType() );
		customer.setWidth( cust.getDefaultWidth() );
		customer.setDropdown( !NString.isBlank( cust.getDropdownClass() ) );
		customer.setDropdownClass( cust.getDropdownClass() );
		customer.setEditable( cust.getEditable() );
		jsonArr.add( customer.getJson() );

		// Representatives is the last default column, so it ends up last in the array.
		BOMColumnJson representatives = new BOMColumnJson();
		Representatives reps = new Representatives();
		representatives.setColumnName( reps.getName() );
		representatives.setDataType( reps.getColumnType() );
		representatives.setWidth( reps.getDefaultWidth() );
		representatives.setDropdown( !NString.isBlank( reps.getDropdownClass() ) );
		representatives.setDropdownClass( reps.getDropdownClass() );
		representatives.setEditable( reps.getEditable() );
		jsonArr.add( representatives.getJson() );
		// Returns the array that was passed in. The assignment in get therefore refers to the same
		// object it created.
		return jsonArr;
	}
}
