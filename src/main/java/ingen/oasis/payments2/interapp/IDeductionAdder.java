/*
 * Callback that records one invoice adjustment (PO number, reason, amount) and may throw
 * SQLException.
 */
package ingen.oasis.payments2.interapp;

import java.math.BigDecimal;
import java.sql.SQLException;

public interface IDeductionAdder {
    public void addAdjustment( String strInvoice, String strPONumber, String strReason, BigDecimal bdAmount ) throws SQLException;
}
