/*
 * Plain stand-in for the host's commission check reconciliation report: a print document with
 * the payment's check number, amount and date, and the invoices it paid as a table (one table
 * per group when grouped), sorted as asked. Reps sorting is not known here and keeps invoice
 * order.
 */
package istad.chs.reports.standard;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class CommissionChkReconciliation
{
	static final String[] HEADERS = { "Invoice", "Inv Date", "PO", "Customer", "Brand", "Account", "Workgroup", "Job", "Exp Comm",
			"Amt Paid", "Bal" };
	static final int COL_PAID = 9;
	/** Sort choices, by their column in HEADERS (Reps has none). */
	static final List<String> SORTS = Arrays.asList("InvNum", "InvDate", "PONum", "Customer", "", "Account", "", "Job", "ExpComm",
			"AmtPaid", "Bal");
	/** Group choices 1 to 4 (Brand, Customer, Primary Account, Workgroup), by column. */
	static final int[] GROUP_COLUMNS = { -1, 4, 3, 5, 6 };

	UserContext context;
	String strPrinter;
	CHSC_PAYMENT payment;
	String strSortOn = "InvNum";
	int nGroupBy = 0;

	public CommissionChkReconciliation(UserContext context, String strPrinter, CHSC_PAYMENT payment)
	{
		this.context = context;
		this.strPrinter = strPrinter;
		this.payment = payment;
	}

	public void setSortOn(String strSortOn)
	{
		this.strSortOn = strSortOn;
	}

	public void setGroupBy(int nGroupBy)
	{
		this.nGroupBy = nGroupBy;
	}

	public Document getDocument() throws Exception
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		BigDecimal bdTotal = BigDecimal.ZERO;
		for (int n = 0; n < payment.getRowCount(); n++)
		{
			CHSC_PAYMENTLINK link = payment.getLine(n);
			CHSC_INVOICE inv = link.getInvoice(context);
			if (inv == null) continue;
			rows.add(getRow(inv, link));
			if (link.getAmountPaid() != null) bdTotal = bdTotal.add(link.getAmountPaid());
		}
		int nSort = SORTS.indexOf(strSortOn == null ? "" : strSortOn);
		int nGroup = nGroupBy > 0 && nGroupBy < GROUP_COLUMNS.length ? GROUP_COLUMNS[nGroupBy] : -1;
		Comparator<Object[]> cmp = (a, b) -> 0;
		if (nGroup >= 0) cmp = Comparator.comparing((Object[] a) -> a[nGroup], Comparator.nullsFirst(CommissionChkReconciliation::compare));
		if (nSort >= 0 && !SORTS.get(nSort).isEmpty()) cmp = cmp.thenComparing((Object[] a) -> a[nSort], Comparator.nullsFirst(CommissionChkReconciliation::compare));
		rows.sort(cmp);

		LinkedHashMap<Object, DynamicTable> tables = new LinkedHashMap<Object, DynamicTable>();
		for (Object[] row : rows)
		{
			Object oGroup = nGroup >= 0 ? String.valueOf(row[nGroup] == null ? "" : row[nGroup]) : "";
			DynamicTable dt = tables.get(oGroup);
			if (dt == null)
			{
				dt = new DynamicTable(HEADERS.length);
				for (int nCol = 0; nCol < HEADERS.length; nCol++) dt.setHeader(nCol, HEADERS[nCol]);
				if (nGroup >= 0) dt.setData(HEADERS[nGroup], oGroup);
				dt.setData("Paid", BigDecimal.ZERO);
				tables.put(oGroup, dt);
			}
			dt.addRow("line");
			for (int nCol = 0; nCol < row.length; nCol++) dt.set(nCol, row[nCol]);
			if (row[COL_PAID] != null) dt.setData("Paid", ((BigDecimal)dt.getData("Paid")).add((BigDecimal)row[COL_PAID]));
		}

		Document doc = new Document("CommissionChkReconciliation", null);
		doc.setData("Title", "Commission Check Reconciliation");
		doc.setData("Check Number", payment.getCheckNumber());
		doc.setData("Check Amount", payment.getCheckAmount());
		doc.setData("Check Date", payment.getCheckDate());
		doc.setData("Manufacturer", payment.getManufacturerID());
		doc.setData("Total Paid", bdTotal);
		doc.setData("Lines", new ArrayList<DynamicTable>(tables.values()));
		return doc;
	}

	Object[] getRow(CHSC_INVOICE inv, CHSC_PAYMENTLINK link) throws Exception
	{
		CHSC_PO po = inv.getPO(context);
		BigDecimal bdExpected = inv.getExpectedEarnings(context);
		BigDecimal bdPaidAll = inv.getAmountPaid(context.getAnyConnection(), false);
		BigDecimal bdBalance = bdExpected == null ? null : bdPaidAll == null ? bdExpected : bdExpected.subtract(bdPaidAll);
		return new Object[] { inv.getInvoiceNumber(), inv.getInvoiceDate(), po != null ? po.getPONumber() : inv.getRelatedOrder(),
				inv.getDistributorID(), inv.getManufacturerID(), getPrimaryAccount(po), po != null ? po.getCreateTerritoryID() : null,
				inv.getProject(), bdExpected, link.getAmountPaid(), bdBalance };
	}

	/**
	 * The order's split account with the largest share of the commission, or null.
	 */
	String getPrimaryAccount(CHSC_PO po) throws Exception
	{
		String strAccount = null;
		BigDecimal bdMax = null;
		for (CHSC_POSPLIT split : CHSC_POSPLIT.getAllForPO(context, po))
		{
			BigDecimal bd = split.getPercentOfCommission() == null ? BigDecimal.ZERO : split.getPercentOfCommission();
			if (bdMax == null || bd.compareTo(bdMax) > 0)
			{
				bdMax = bd;
				strAccount = split.getAccountID();
			}
		}
		return strAccount;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object a, Object b)
	{
		if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable)a).compareTo(b);
		return String.valueOf(a).compareTo(String.valueOf(b));
	}
}
