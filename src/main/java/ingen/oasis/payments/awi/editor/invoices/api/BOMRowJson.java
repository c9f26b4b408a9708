package ingen.oasis.payments.awi.editor.invoices.api;

import norian.json.JObject;

/**
 * The BOMRowJson is a rather simple cover class that manages the ID of the row,
 * and "nothing else" so the data in the JSON Map is exactly the JSON that came
 * from the display layer.
 *
 * getJson returns a copy of that JSON for serializing and display.
 *
 * Keep this light, it does, after all, just represent data that comes from the
 * front-end.
 *
 */
public class BOMRowJson {

    /**
     * The wrapped object is kept by reference, so setRowID also changes the JObject given to the
     * constructor.
     */
    private JObject json;
    private static final String ROWID_KEY = "id";

    public BOMRowJson(JObject json) {
        this.json = json;
    }

    public BOMRowJson() {
        json = new JObject();
    }

    public void setRowID(String strID) {
        json.set(ROWID_KEY, strID);
    }

    public String getRowID() {
        return json.getStringForKey(ROWID_KEY);
    }

    /**
     * Returns a copy of the row's JSON.
     *
     * @return
     * @throws Exception
     */
    public JObject getJson() throws Exception {
        // Built anew from the getJSON output, so edits to the result do not reach this row.
        return new JObject(json.getJSON());
    }
}
