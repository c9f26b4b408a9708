package ingen.oasis.payments.awi.editor.adjustments.api;

import norian.json.JObject;

/**
 * JSON of a single row.
 */
public class BOMRowJson 
{
    /** the json */
    private JObject json;

    /** row id key */
    private static final String ROWID_KEY = "id";        
    /**
     * Constructor
     * @param json 
     */
    public BOMRowJson(JObject json)
    {
        // The passed object is wrapped, not copied, so setRowID writes into the caller's object.
        this.json = json;
    }
    
    
    public BOMRowJson()
    {
        json = new JObject();
    }

    /**
     * Set  row id
     */
    public  void setRowID(String strID)
    {
        json.set(ROWID_KEY, strID);        
    }
    
    /**
     * get row id
     */
    public String getRowID()
    {
        return json.getStringForKey(ROWID_KEY);
    }

    
      
    /**
     * get underlying json object
     */
    public JObject getJson() throws Exception
    {
        // Builds a new object from the serialized form, so edits to the result do not reach this
        // row.
        return new JObject(json.getJSON());
    }   
}
