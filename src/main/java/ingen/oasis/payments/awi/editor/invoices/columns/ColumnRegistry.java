/*
 * Holds the invoices grid's column definitions and drives them per row. The constructor registers
 * each column once, getRowValue builds a cell object per column in registration order, the
 * applyUpdate overloads route an edited value to the matching column's setCellValue, and
 * getColumnCSS describes the layout for the client. Columns are found by name through a map and
 * iterated through a list, so the list order sets cell and header order. Dropdown sources sit in a
 * separate map filled only by the second addColumn overload.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ColumnRegistry {
    /**
     * Each instance in this list is shared by all rows, so per-instance state such as an editable
     * flag carries from one row to the next.
     */
    ArrayList<PaymentInvoicesColumnDefinition> alInvoices = new ArrayList<>();
    HashMap<String, PaymentInvoicesColumnDefinition> hsInvoices = new HashMap<>();

    HashMap<String, DropdownSource> hsDropdownSource = new HashMap<>();
    /**
     * The constructor never calls the DropdownSource overload, so hsDropdownSource starts empty.
     */
    public ColumnRegistry(){
    	addColumn(new Account());
    	addColumn(new CashDiscount());
    	addColumn(new Check());
    	addColumn(new CloseInvoice());
    	addColumn(new CloseOrder());
    	addColumn(new Customer());
    	addColumn(new Disputed());
    	addColumn(new DisputedNotes());
    	addColumn(new DueDate());
    	addColumn(new InvoiceCommEst());
    	addColumn(new InvoiceCommEstDue());
    	addColumn(new InvoiceDate());
    	addColumn(new InvoiceNumber());
    	addColumn(new InvoicePaid());
    	addColumn(new InvoiceProfitBalance());
    	addColumn(new InvoiceProfitPaid());
    	addColumn(new InvoiceProfitPercent());
    	addColumn(new InvoiceProject());
    	addColumn(new InvoiceSalesAmount());
    	addColumn(new InvoiceSalesBalance());
    	addColumn(new MFGOrderNumber());
    	addColumn(new Manufacturer());
    	addColumn(new MiscDiscount());
    	addColumn(new Notes());
    	addColumn(new Order());
    	addColumn(new POCommAmount());
    	addColumn(new POCommBalance());
    	addColumn(new POCommPaid());
    	addColumn(new POCommPercent());
    	addColumn(new PODate());
    	addColumn(new POProfit());
    	addColumn(new POProfitBalance());
    	addColumn(new POProfitPaid());
    	addColumn(new POProfitPercent());
    	addColumn(new POSalesAmount());
    	addColumn(new POSalesBalance());
    	addColumn(new POSalesPaid());
    	addColumn(new POSalesSplit());
    	addColumn(new POWorkgroup());
    	addColumn(new Paid());
    	addColumn(new Representatives());
    	addColumn(new Resolved());
    	addColumn(new TotalCredit());
    }
    /**
     * A second column with the same name replaces the first in the map, but both stay in the list
     * and both are rendered under the same key.
     */
    public final void addColumn(PaymentInvoicesColumnDefinition cd) {
        hsInvoices.put(cd.getName(), cd);
        alInvoices.add(cd);
    }
    public final void addColumn(DropdownSource cd) {
        hsDropdownSource.put(cd.getName(), cd);
    }

    public String[] getInvoiceColumnNames() {
        return norian.util.HashMap.getAndSortKeys(hsInvoices);
    }

    public void getRowValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex, boolean bIncludeAnnotations) {
        for (PaymentInvoicesColumnDefinition cd : alInvoices) {
            JObject joCell = new JObject();
            jo.set(cd.getName(), joCell);
            // getCellValue runs before getEditable is read, which lets columns that switch to N on
            // posted payments report read-only for this same row.
            cd.getCellValue(context, joCell, payment, link, nRowIndex, bIncludeAnnotations);
            joCell.set("selected", false);
            joCell.set("editing", false);
            joCell.set("editable", cd.getEditable());
            if (NString.equals(cd.getEditable(), "N")) {
                // Cells reporting N get a grey background; any other value, including Y, leaves
                // the background to getCellValue.
                joCell.set("background", "#D1D1D1");
            }
        }
    }

    public void applyUpdate(UserContext context, String strRowID, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, UpdateRequest upr, int nRowIndex) {
        // Cell keys join the row ID and column name with an underscore, so row 12 and column Chk
        // give 12_Chk. Only the first column in list order with a pending value is applied, and
        // then the method returns.
        if (upr.hasUpdateForRow(strRowID)) {
            for (PaymentInvoicesColumnDefinition cd : alInvoices) {
                String strValue = upr.getUpdatedCellValue(strRowID + "_" + cd.getName());
                if (strValue != null) {
                    cd.setCellValue(context, payment, link, strValue, nRowIndex);
                    return;
                }
            }
        }
    }

    public void applyUpdate(UserContext context, List<String> alSignatures, JObject jColumn, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex) {
        for (PaymentInvoicesColumnDefinition cd : alInvoices) {
            if (NString.equals(jColumn.getStringForKey("name"), cd.getName())) {
                cd.setCellValue(context, payment, link, jColumn.getStringForKey("value"), nRowIndex);
                // The signature pairs the link's payment ID with the column name and is recorded
                // only when a column matched; an unknown name adds nothing.
                String strSignature = link.getPaymentID() + "_" + cd.getName();
                alSignatures.add(strSignature);
                break;
            }
        }
    }

    public String getColumnValue(UserContext context, JObject jColumn, CHSC_PAYMENT payment, CHSC_PAYMENTLINK link, int nRowIndex) {
        // Stays null when no column has the requested name.
        String strValue = null;
        for (PaymentInvoicesColumnDefinition cd : alInvoices) {
            if (NString.equals(jColumn.getStringForKey("name"), cd.getName())) {
                JObject jValue = new JObject();
                // Annotations are off here because only the plain value is read back as a string.
                cd.getCellValue(context, jValue, payment, link, nRowIndex, false);
                strValue = jValue.getStringForKey("value");
                break;
            }
        }
        return strValue;
    }

    public JArray getColumnCSS() {
        JArray ja = new JArray();
        for (PaymentInvoicesColumnDefinition cd : alInvoices) {
            JObject jo = new JObject();
            ja.add(jo);
            jo.set("name", cd.getName());
            jo.set("width", "" + cd.getDefaultWidth());
            // Text and any unlisted type fall to default and get no halign; Boolean and
            // Text-Centered are centred, while numeric, currency, percentage and date types
            // right-align.
            switch (cd.getColumnType()) {
                case "Text-Centered":
                    jo.set("halign", "center");
                    break;
                case "Boolean":
                    jo.set("halign", "center");
                    break;
                case "Number":
                    jo.set("halign", "right");
                    break;
                case "Currency":
                    jo.set("halign", "right");
                    break;
                case "Percentage":
                    jo.set("halign", "right");
                    break;
                case "Date":
                    jo.set("halign", "right");
                    break;
                default:
                    break;
            }
            jo.set("dropdown", isDropdownSource(cd));
            // A column counts as a dropdown when its dropdown class is not blank.
            jo.set("searchclass", cd.getDropdownClass());

            jo.set("shown", true);
            jo.set("dataType", cd.getColumnType());
            jo.set("colspan", 1);
            jo.set("rowspan", 1);
            jo.set("selected", false);
            // Every column starts shown, one cell wide and tall, unselected, with index -1.
            jo.set("index", -1);
        }
        return ja;
    }
    public PaymentInvoicesColumnDefinition getPaymentInvoicesColumnDefinition(String strColumn) {
        return hsInvoices.get(strColumn);
    }

	public boolean isDropdownSource(ColumnDefinition column) {
		return !NString.isBlank(column.getDropdownClass());
	}

	public DropdownSource getDropdownSource(String strColumn) {
	    return hsDropdownSource.get(strColumn);
	}
	public ArrayList<PaymentInvoicesColumnDefinition> getInvoicesColumns() {
		// Returns the live list, so a caller that changes it alters the registry's row and layout
		// order.
		return alInvoices;
	}
}
