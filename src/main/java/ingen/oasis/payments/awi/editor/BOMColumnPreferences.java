/*
 * Names the preference keys for the column settings of four payment tables (invoices, resell
 * invoices, adjustments, forwarded) and hands the key a caller picks to the base class.
 */
package ingen.oasis.payments.awi.editor;

import ingen.oasis.interapp.bom.BaseBOMColumnPreferences;

public class BOMColumnPreferences extends BaseBOMColumnPreferences
{
    public static final String INVOICES_KEY = "payment_invoices_bom_columns";
    public static final String INVOICES_RESELL_KEY = "payment_resell_invoices_bom_columns";
    public static final String ADJUSTMENTS_KEY = "payment_adjustments_bom_columns";
    public static final String FORWARDED_KEY = "payment_forwarded_bom_columns";

    public BOMColumnPreferences(String strPreferenceKey)
    {
        super(strPreferenceKey);
    }
}
