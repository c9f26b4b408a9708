/*
 * Holds the five amounts-forwarded column definitions and drives them as a set: rendering a row
 * cell by cell, routing an edit to the matching column, reading one column's value and describing
 * the columns for the grid. Definitions are kept twice, in a list whose order sets row and CSS
 * order and in a map keyed by name for lookups. Dropdown sources live in a separate map that only
 * the DropdownSource overload of addColumn fills.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTFOWARD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ColumnRegistry {

    ArrayList<PaymentForwardedColumnDefinition> alForwarded = new ArrayList<PaymentForwardedColumnDefinition>();
    /**
     * Keyed by getName(); a second definition with the same name replaces the first here but stays
     * in the list, so both would still render.
     */
    HashMap<String, PaymentForwardedColumnDefinition> hsForwarded = new HashMap<String, PaymentForwardedColumnDefinition>();
    HashMap<String, DropdownSource> hsDropdownSource = new HashMap<String, DropdownSource>();

    public ColumnRegistry() {
        // This is the order rows and CSS use; no dropdown source is registered here, so
        // getDropdownSource returns null until a caller adds one.
        addColumn(new Amount());
        addColumn(new Available());
        addColumn(new Balance());
        addColumn(new Check());
        addColumn(new Date());
    }

    public final void addColumn(PaymentForwardedColumnDefinition cd) {
        hsForwarded.put(cd.getName(), cd);
        alForwarded.add(cd);
    }

    public final void addColumn(DropdownSource cd) {
        hsDropdownSource.put(cd.getName(), cd);
    }

    public String[] getForwardedColumnNames() {
        return norian.util.HashMap.getAndSortKeys(hsForwarded);
    }

    public void getRowValue(UserContext context, JObject jo, CHSC_PAYMENT pmt, CHSC_PAYMENTFOWARD forward, boolean bIncludeAnnotations) {

        Iterator<PaymentForwardedColumnDefinition> iter = alForwarded.iterator();
        while (iter.hasNext()) {
            PaymentForwardedColumnDefinition cd = iter.next();
            JObject joCell = new JObject();
            // The cell is attached before it is filled; getEditable is read after getCellValue, so
            // Amount's posted-payment switch to "N" already applies to this row.
            jo.set(cd.getName(), joCell);
            cd.getCellValue(context, joCell, pmt, forward, bIncludeAnnotations);
            joCell.set("selected", false);
            joCell.set("editing", false);
            joCell.set("editable", cd.getEditable());
            if (NString.equals(cd.getEditable(), "N")) {
                joCell.set("background", "#D1D1D1");
            }
        }
    }

    // Applies only the first column that has an updated value for the row
    public void applyUpdate(UserContext context, String strRowID, CHSC_PAYMENT pmt, CHSC_PAYMENTFOWARD forward, UpdateRequest upr) {

        // Cells are looked up by row id, an underscore and the column name, e.g. row "r7" and
        // Amount give "r7_Amount".
        if (upr.hasUpdateForRow(strRowID)) {
            for (PaymentForwardedColumnDefinition cd : alForwarded) {
                String strValue = upr.getUpdatedCellValue(strRowID + "_" + cd.getName());
                if (strValue != null) {
                    cd.setCellValue(context, pmt, forward, strValue);
                    break;
                }
            }
        }
    }

    public void applyUpdate(UserContext context, List<String> alSignatures, JObject jColumn, CHSC_PAYMENT pmt, CHSC_PAYMENTFOWARD forward) {

        for (PaymentForwardedColumnDefinition cd : alForwarded) {
            // Matches the request's "name" exactly; an unknown name leaves the forward untouched
            // and records no signature.
            if (NString.equals(jColumn.getStringForKey("name"), cd.getName())) {
                cd.setCellValue(context, pmt, forward, jColumn.getStringForKey("value"));
                // For payment 12 and Amount the signature is "12_Amount"; it is recorded even when
                // the value did not change the forward.
                String strSignature = forward.getPaymentID() + "_" + cd.getName();
                alSignatures.add(strSignature);
                break;
            }
        }
    }

    public String getColumnValue(UserContext context, JObject jColumn, CHSC_PAYMENT pmt, CHSC_PAYMENTFOWARD forward) {
        String strValue = null;
        // Renders the matching column into a scratch object without annotations and returns its
        // "value"; null when no column matches.
        for (PaymentForwardedColumnDefinition cd : alForwarded) {
            if (NString.equals(jColumn.getStringForKey("name"), cd.getName())) {
                JObject jValue = new JObject();
                cd.getCellValue(context, jValue, pmt, forward, false);
                strValue = jValue.getStringForKey("value");
                break;
            }
        }
        return strValue;
    }

    public JArray getColumnCSS() {

        JArray ja = new JArray();
        Iterator<PaymentForwardedColumnDefinition> iter = alForwarded.iterator();
        while (iter.hasNext()) {
            PaymentForwardedColumnDefinition cd = iter.next();
            JObject jo = new JObject();
            ja.add(jo);
            jo.set("name", cd.getName());
            jo.set("width", "" + cd.getDefaultWidth());
            // Date, Number, Currency and Percentage right-align, Text-Centered and Boolean center;
            // any other type, such as "Text", sets no halign.
            switch (cd.getColumnType()) {
                case "Date":
                    jo.set("halign", "right");
                    break;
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
                default:
                    break;
            }
            jo.set("dropdown", isDropdownSource(cd));
            jo.set("searchclass", cd.getDropdownClass());
            jo.set("shown", true);
            jo.set("dataType", cd.getColumnType());
            jo.set("colspan", 1);
            jo.set("rowspan", 1);
            jo.set("selected", false);
            jo.set("index", -1);
        }
        return ja;
    }

    public PaymentForwardedColumnDefinition getPaymentForwardedColumnDefinition(String strColumn) {
        return hsForwarded.get(strColumn);
    }

    public boolean isDropdownSource(ColumnDefinition column) {
        return !NString.isBlank(column.getDropdownClass());
    }

    public DropdownSource getDropdownSource(String strColumn) {
        return hsDropdownSource.get(strColumn);
    }

    public ArrayList<PaymentForwardedColumnDefinition> getForwardedColumns() {
        // Returns the registry's own list, so a caller that changes it changes what this registry
        // renders.
        return alForwarded;
    }

}
