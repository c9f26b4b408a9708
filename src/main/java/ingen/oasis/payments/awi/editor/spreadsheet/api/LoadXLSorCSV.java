/*
 * Imports a CSV or Excel sheet of invoice payments in two steps and applies it to an unposted
 * payment. update parses the upload into cell text keyed by row and column, detects the invoice
 * and amount columns from that text, registers the instance in a static map under the user and
 * payment, and returns the sheet's headers and rows for display. A later get with method apply
 * finds that registered sheet and adds each row's amount to the matching invoice's payment link,
 * writing a status per row. It then updates the closure, saves and commits, or rolls back and
 * restores the statuses on failure.
 */
package ingen.oasis.payments.awi.editor.spreadsheet.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.io.Delimited;
import norian.io.FileName;
import norian.json.JArray;
import norian.json.JDialog;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;
import norian.xls.XLSTableReader;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class LoadXLSorCSV extends BasePaymentEditorAxiosApi {

    /**
     * update sets this before loadUITable, isCSV or isExcel read it.
     */
    private File file;

    /**
     * Set from the hasHeaders query parameter on each upload; when true, every stored row sits one
     * below its line in the file.
     */
    private boolean hasHeaders = false;

    /**
     * Cell text keyed as r<row>:c<col>, for example r2:c0; Excel blanks are never stored, and a
     * missing key reads as null.
     */
    private final HashMap<String, String> hmData = new HashMap<String, String>();

    /**
     * The sheet each user last uploaded for each payment, which that payment's apply reads.
     */
    private static final Map<String, LoadXLSorCSV> hmSheets = new ConcurrentHashMap<String, LoadXLSorCSV>();

    /**
     * Apply keeps each row's status in this column, left of the sheet's own, so it overwrites no
     * cell of the sheet.
     */
    private static final int nStatusColumn = -2;

    private static final Styles styles = Styles.getInstance();

    private UpdateClosure closure = null;

    /**
     * Grown by setValueAt to one past the highest stored row and column, with rows counted after
     * the header shift.
     */
    private int nRowCount = 0;
    private int nColumnCount = 0;

    /**
     * Set by setValueAt from cell text and left at -1 until a matching cell is seen.
     */
    private int nInvoiceColumn = -1;
    private int nAmountColumn = -1;

    /**
     * Sums of the found and not-found amounts reported at the end of an apply, kept on this
     * instance rather than on the registered sheet.
     */
    private BigDecimal bdTotalFoundCommission;
    private BigDecimal bdTotalNotFoundCommission;

    @Override
    public JObject get(APIContext ctx, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {

        // Only method=apply does any work; any other request returns the response unchanged.
        String strMethod = getQueryParam(ctx, "method");

        if (NString.equals(strMethod, "apply")) {
            if (!payment.isPosted()) {
                // The sheet this user uploaded for this payment; without one nothing is applied.
                LoadXLSorCSV sheet = hmSheets.getOrDefault(getSheetKey(ctx, payment), this);
                HashMap<String, String> hmUploaded = new HashMap<String, String>(sheet.hmData);
                try {
                    String strInvoice = "none";
                    // Invoices whose paid amount has already been reset during this apply.
                    HashSet<String> hs = new HashSet<String>();

                    // With headers, row 0 is the header and the data starts at row 1.
                    for (int nRow = sheet.hasHeaders ? 1 : 0; nRow < sheet.getRowCount(); nRow++) {
                        String strCode = sheet.getValueAt(nRow, nStatusColumn);
                        // After apply, the status column holds "Added <amount>" or "Not Found".
                        // Rows already marked Added are skipped on a rerun, while Not Found rows
                        // are tried again.
                        if (strCode == null || !strCode.startsWith("Added")) {

                            strInvoice = sheet.getValueAt(nRow, sheet.nInvoiceColumn);
                            String strAmount = sheet.getValueAt(nRow, sheet.nAmountColumn);

                            BigDecimal bdAmount = null;

                            // An amount that isn't a number leaves bdAmount null, so the row is
                            // marked Not Found even when its invoice exists.
                            if (NString.isNumber(strAmount)) {
                                bdAmount = BDMath.convert(strAmount);
                            }

                            CHSC_INVOICE invoice = payment.getInvoice(strInvoice);
                            if (invoice == null || bdAmount == null) {
                                // not found, or no amount to apply
                                sheet.setValueAt("Not Found", nRow, nStatusColumn);

                                bdTotalNotFoundCommission = BDMath.add(bdTotalNotFoundCommission, bdAmount);
                            } else {
                                CHSC_PAYMENTLINK link = payment.getLink(invoice);

                                // The first row for an invoice in this run sets the link's paid
                                // amount to zero and every row then adds to it, so rows of 10 and
                                // 5 for one invoice leave it paid 15 whatever it held before.
                                if (!hs.contains(strInvoice)) {
                                    hs.add(strInvoice);
                                    link.setAmountPaid(Constants.bd0);
                                }

                                link.addAmountPaid(bdAmount);
                                String strAction = "Added " + styles.CFormat(bdAmount);
                                sheet.setValueAt(strAction, nRow, nStatusColumn);
                                bdTotalFoundCommission = BDMath.add(bdTotalFoundCommission, bdAmount);
                            }
                        }

                    }

                    // The closure is updated once, after all rows have been applied, and the payment
                    // is saved with it.
                    UpdateClosure closure = getClosure(ctx.getUserContext(), payment);
                    closure.updateCloseure();
                    payment.save(ctx.getConnection());

                    ctx.getUserContext().commit();
                    JDialog.msg(jResponse, "Import finished", "Import applied: " + getAmountApplied() + "\n Amount not found: " + getAmountNotApplied());
                } catch (Exception ex) {
                    // Nothing of a failed apply is kept: neither its changes nor its row statuses.
                    ctx.getConnection().rollback();
                    sheet.hmData.clear();
                    sheet.hmData.putAll(hmUploaded);
                    Debug.getInstance().log(ex);
                    JDialog.msg(jResponse, "Error applying invoices", ex.getMessage());
                }
            } else {
                JDialog.msg(jResponse, "Cannot apply", "Payment is already posted");
            }

            // Runs after every apply, whether it succeeded, failed or was refused because the
            // payment is posted.
            payment.fireListeners();
            ctx.getUserContext().commit();
        }

        return jResponse;
    }


    private int getRowCount() {
        // With headers, every row is stored one down, so the count less one is the file's rows.
        if (hasHeaders) {
            return nRowCount - 1;
        }
        return nRowCount;
    }

    /**
     * Applies the same header shift as setValueAt, so callers pass row numbers as counted in the
     * file; the status column -2 is read the same way.
     */
    public String getValueAt(int nRow, int nCol) {
        if (hasHeaders) {
            nRow++;
        }

        String strKey = "r" + nRow + ":c" + nCol;

        return hmData.get(strKey);
    }

    private String getAmountApplied() {
        return styles.CFormat(bdTotalFoundCommission);
    }

    private String getAmountNotApplied() {
        return styles.CFormat(bdTotalNotFoundCommission);
    }

    @Override
    public JObject update(APIContext ctx, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {

        if (!payment.isPosted()) {
            // Either way file ends up as the file mm.findFile returns; only a missing one stops
            // the import.
            if (file == null || file != mm.findFile()) {
                file = mm.findFile();
            }

            if (file == null) {
                throw new Exception("Unable to import file");
            }

            hmData.clear();

            // Read before parsing because setValueAt uses it to shift every stored row.
            hasHeaders = NString.convertStringToBoolean(getQueryParam(ctx, "hasHeaders"));

            if (isCSV()) {
                importCSV();
            } else if (isExcel()) {
                importExcel();
            } else {
                throw new Exception("File type (extension) not currently supported: " + file);
            }

            // Replaces any sheet this user uploaded earlier for the same payment; apply reads from
            // this entry.
            hmSheets.put(getSheetKey(ctx, payment), this);
            loadUITable(jResponse);
        } else {
            JDialog.msg(jResponse, "Cannot import", "Payment is already posted");
        }
        return jResponse;
    }

    /**
     * Re-reads the file for display instead of using hmData, so the rows shown carry no apply
     * status.
     */
    private void loadUITable(JObject jResponse) throws Exception {

        JArray jaHeaders = new JArray();
        JArray jaData = new JArray();

        if (isCSV()) {
            Delimited del = new Delimited(new FileReader(file));
            del.setTrim(true);

            if (hasHeaders) {
                for (String str : del.getHeaders()) {
                    jaHeaders.add(str);
                }
            } else {
                for (int nCol = 0; nCol < del.countColumns(); nCol++) {
                    jaHeaders.add(nCol);
                }
            }

            // With headers the displayed row numbers start at 1, the header line counting as row
            // 0.
            int nRow = hasHeaders ? 1 : 0;
            String[] astrLine = del.readLine();
            while (astrLine != null) {
                JObject joRow = new JObject();
                joRow.set("rowNum", nRow++);

                JArray jaValues = new JArray();
                for (String str : astrLine) {
                    jaValues.add(str);
                }

                joRow.set("values", jaValues);
                jaData.add(joRow);
                astrLine = del.readLine();
            }

            del.close();

        } else if (isExcel()) {
            XLSTableReader xls = new XLSTableReader(file);
            xls.setSheetIndex(0);

            // Headers come from row 0 of the first sheet when hasHeaders is set; otherwise the
            // column indexes are used as headers.
            for (int nCol = 0; nCol < xls.getColumnCount(); nCol++) {
                if (hasHeaders) {
                    jaHeaders.add(xls.getStringValue(0, nCol));
                } else {
                    jaHeaders.add(nCol);
                }
            }

            for (int nRow = hasHeaders ? 1 : 0; nRow < xls.getRowCount(); nRow++) {
                JObject joRow = new JObject();
                joRow.set("rowNum", nRow);

                JArray jaValues = new JArray();

                for (int nCol = 0; nCol < xls.getColumnCount(); nCol++) {
                    String str = NString.trim((xls.getStringValue(nRow, nCol)));
                    jaValues.add(str);
                }

                joRow.set("values", jaValues);
                jaData.add(joRow);

            }
        }

        jResponse.set("Headers", jaHeaders);
        jResponse.set("Rows", jaData);
    }

    private boolean isCSV() {
        String strExtension = FileName.getExtension(file);
        return NString.equals(strExtension, "csv");
    }

    private boolean isExcel() {
        String strExtension = FileName.getExtension(file);
        return NString.equals(strExtension, "xls") || NString.equals(strExtension, "xlsx");
    }

    /**
     * Stores every line, header included, at its line index; setValueAt then applies the header
     * shift and trims each value.
     */
    private void importCSV() throws Exception {

        Delimited del = new Delimited(new FileReader(file));
        try {
            int nRow = 0;
            String[] str = del.readLine();

            while (str != null) {
                for (int nCol = 0; nCol < del.countColumns(); nCol++) {
                    setValueAt(del.get(nCol), nRow, nCol);
                }

                nRow++;
                str = del.readLine();
            }
        } finally {
            del.close();
        }
    }

    /**
     * Reads only the first sheet, storing each non-blank cell's text under its sheet row and
     * column index.
     */
    private void importExcel() throws Exception {
        try (
                Workbook wb = WorkbookFactory.create(new FileInputStream(file))) {
            Sheet sheet = wb.getSheetAt(0);

            // Counts consecutive missing rows; more than 100 in a row end the import, so with rows
            // present up to 9 and none after, reading stops at row 110.
            int nBlankRowGroup = 0;

            for (int nRow = 0; nRow <= sheet.getLastRowNum(); nRow++) {
                Row row = sheet.getRow(nRow);

                if (row != null) {
                    nBlankRowGroup = 0;

                    for (int nCol = row.getFirstCellNum(); nCol < row.getLastCellNum(); nCol++) {
                        Cell cell = row.getCell(nCol);
                        if (cell != null) {
                            try {
                                CellType ct;
                                String str = null;

                                ct = cell.getCellType();

                                // Date cells have the NUMERIC type in POI, so they arrive as their
                                // serial day number.
                                if (ct == CellType.NUMERIC) {
                                    // BigDecimal.valueOf keeps the shortest decimal of the double, so a
                                    // cell showing 0.1 stays 0.1.
                                    BigDecimal bd = BigDecimal.valueOf(cell.getNumericCellValue());
                                    str = bd.toPlainString();
                                } else if (ct == CellType.STRING) {
                                    str = cell.getStringCellValue();
                                } else if (ct == CellType.BOOLEAN) {
                                    str = NString.convertBooleanToString(cell.getBooleanCellValue());
                                } else if (ct == CellType.FORMULA) {
                                    // Formulas are read from their cached result; a cached type
                                    // other than numeric, string or boolean leaves str null and
                                    // nothing is stored.
                                    ct = cell.getCachedFormulaResultType();
                                    if (ct == CellType.NUMERIC) {
                                        BigDecimal bd = BigDecimal.valueOf(cell.getNumericCellValue());
                                        str = bd.toPlainString();
                                    } else if (ct == CellType.STRING) {
                                        str = cell.getStringCellValue();
                                    } else if (ct == CellType.BOOLEAN) {
                                        str = NString.convertBooleanToString(cell.getBooleanCellValue());
                                    }
                                } else if (ct != CellType.BLANK) {
                                    System.out.println("TYPE: " + ct);
                                    str = cell.getStringCellValue();
                                    // any other cell type but a blank ends reading of this row
                                    break;
                                }

                                // Blank text is never stored, so its key stays absent rather than
                                // holding an empty string.
                                if (!NString.isBlank(str)) {
                                    setValueAt(str, nRow, nCol);
                                }
                            } catch (Exception ex) {
                                // A cell that fails to read is logged and skipped, and the rest of
                                // the row is still read.
                                Debug.getInstance().log(ex);
                            }
                        }
                    }
                } else {
                    nBlankRowGroup++;
                    if (nBlankRowGroup > 100) {
                        return;
                    }
                }
            }
        }
    }


    /**
     * Cells from both importers and every apply status pass through here, so the header shift, the
     * count growth and the column detection cover all of them.
     */
    private void setValueAt(Object obj, int nRow, int nCol) {

        // shift past the header row
        if (hasHeaders) {
            nRow++;
        }

        // Counts grow to cover the cell: writing r4:c2 makes them at least 5 rows and 3 columns,
        // while the status column -2 never raises the column count.
        if (nCol + 1 > nColumnCount) {
            nColumnCount = nCol + 1;
        }
        if (nRow + 1 > nRowCount) {
            nRowCount = nRow + 1;
        }

        String strKey = "r" + nRow + ":c" + nCol;

        if (obj == null) {
            hmData.remove(strKey);
        } else {
            // Every cell is checked, data as well as headers, and a later match overrides an
            // earlier one: "Invoice #" sets the invoice column, "Invoice Amount" matches neither
            // because of AM, "Amount Paid" sets the amount column, and the status texts match
            // neither.
            String str = NString.trim((String) obj);

            // detect the invoice and amount columns from the cell text
            if (str.toUpperCase().startsWith("INV") && (!str.toUpperCase().contains("AM")) && (!str.toUpperCase().contains("PA"))) {
                setInvoiceColumn(nCol);
            } else if (str.toUpperCase().contains("PAID")) {
                setAmountColumn(nCol);
            }

            hmData.put(strKey, str);
        }
    }

    private void setAmountColumn(int n) {
        nAmountColumn = n;
    }

    private void setInvoiceColumn(int n) {
        nInvoiceColumn = n;
    }

    /**
     * Built on first use from the payment's manufacturer and kept for later applies on this
     * instance.
     */
    private UpdateClosure getClosure(UserContext context, CHSC_PAYMENT payment) throws Exception {
        if (closure == null) {
            closure = new UpdateClosure(context, getManufacturer(context, payment), payment);
        }

        return closure;
    }


    /**
     * The user and payment an uploaded sheet belongs to.
     */
    private String getSheetKey(APIContext ctx, CHSC_PAYMENT payment) {
        // For example, user 7, database 2 and payment 15 give "7:2:15".
        return ctx.getUserContext().getUserID() + ":" + payment.getDBID() + ":" + payment.getPaymentID();
    }

    private CHSC_MANUFACTURERS getManufacturer(UserContext context, CHSC_PAYMENT payment) throws Exception {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID());
    }

}
