/*
 * Serves the accounting-periods API for users with Payments admin access. Users without that
 * access get a message dialog and nothing else. The "method" query parameter then picks the
 * action. "add" saves a new period inside a transaction and returns it as one row, while every
 * other value, including "listing", returns the column definitions and all stored periods. Both
 * paths build each row with the same five keys, so a row added by the client matches the rows of
 * the listing.
 */
package ingen.oasis.payments.awi.accounting.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.payments.accounting.CHSC_ACCOUNTINGPERIOD;
import istad.chs.supervisor.CHSC_USERS;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JDialog;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class AccountingPeriodsHandler extends BaseAxiosApi {
    /**
     * Shared formatter that turns each period's create date into the text of the "Created" cell.
     */
    private static final Styles styles = Styles.getInstance();
    private final String METHOD_KEY = "method";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // requires 'Admin' access to 'Payments'
        if (!ctx.getUserContext().hasAccess(16384, 32)) {
            // Returns at once with only the message set, so no request data is read and no
            // database work is done.
            JObject jMessage = JDialog.newMessage("No Access!", "Not able to show Accounting Periods. User does not have 'Admin' access to 'Payments'.");
            jResponse.set("Message", jMessage);
            jResponse.set("HasMessage", true);
            return jResponse;
        }

        String strMethod = getQueryParam(ctx, METHOD_KEY);
        switch (strMethod) {
            case "add":
                jRequest = getRequest(jRequest);
                JObject joNewPeriod = jRequest.getObjectForKey("newPeriod");
                // Without a "newPeriod" object nothing is saved and the response goes back with no
                // row and no message.
                if (joNewPeriod != null) {
                    // try-with-resources closes the transaction context on every path; commit runs
                    // only after save succeeds, so any failure skips the commit.
                    try (UserContext context = ctx.getUserContext().startTransaction()) {
                        CHSC_ACCOUNTINGPERIOD period = new CHSC_ACCOUNTINGPERIOD(context);
                        period.setLabel(NString.trim(joNewPeriod.getStringForKey("label")));
                        period.setNotes(NString.trim(joNewPeriod.getStringForKey("notes")));
                        period.save(context.getAnyConnection());
                        context.commit();

                        JObject joPeriod = new JObject();

                        // Values are read back from the saved object, using the same cells as the
                        // listing below.
                        joPeriod.set("Period", new TableDataJson(period.getAccountingPeriod()).getJson());
                        joPeriod.set("Label", new TableDataJson(period.getLabel()).getJson());
                        joPeriod.set("Created", new TableDataJson(styles.DFormat(period.getCreateDate())).getJson());
                        joPeriod.set("By", new TableDataJson(CHSC_USERS.getUserFullName(context, period.getCreateUserID())).getJson());
                        joPeriod.set("Notes", new TableDataJson(period.getNotes()).getJson());

                        jResponse.set("newPeriod", joPeriod);
                    } catch (Exception ex) {
                        JDialog.msg(jResponse, "Error", "Could not create new accounting period - " + ex.toString());
                        jResponse.set("HasMessage", true);
                    }
                }
                break;
            // Because default sits directly on "listing", an unknown method value also returns the
            // full listing.
            default:
            case "listing":
                JArray jaColumns = new JArray();

                // The column names here must match the row keys set below, or the client cannot
                // line cells up with columns.
                jaColumns.add(new TableColumnJson("Period", ColumnSortOrder.ASC, ColumnDefinition.INTEGER).getJson());
                jaColumns.add(new TableColumnJson("Label", ColumnSortOrder.NONE, ColumnDefinition.TEXT).getJson());
                jaColumns.add(new TableColumnJson("Created", ColumnSortOrder.ASC, ColumnDefinition.DATE).getJson());
                jaColumns.add(new TableColumnJson("By", ColumnSortOrder.NONE, ColumnDefinition.TEXT).getJson());
                jaColumns.add(new TableColumnJson("Notes", ColumnSortOrder.NONE, ColumnDefinition.TEXT).getJson());

                // Reads every period through the request connection, outside any transaction.
                CHSC_ACCOUNTINGPERIOD[] accountingPeriods = CHSC_ACCOUNTINGPERIOD.getAllRows(ctx.getConnection());

                JArray jaRows = new JArray();
                for (CHSC_ACCOUNTINGPERIOD period : accountingPeriods) {
                    JObject joPeriod = new JObject();

                    joPeriod.set("Period", new TableDataJson(period.getAccountingPeriod()).getJson());
                    joPeriod.set("Label", new TableDataJson(period.getLabel()).getJson());
                    joPeriod.set("Created", new TableDataJson(styles.DFormat(period.getCreateDate())).getJson());
                    // The creator's full name is looked up once for each period, so the work grows
                    // with the number of rows.
                    joPeriod.set("By", new TableDataJson(CHSC_USERS.getUserFullName(ctx.getUserContext(), period.getCreateUserID())).getJson());
                    joPeriod.set("Notes", new TableDataJson(period.getNotes()).getJson());

                    jaRows.add(joPeriod);
                }

                jResponse.set("rows", jaRows);
                jResponse.set("columns", jaColumns);
                break;
        }

        return jResponse;
    }
}
