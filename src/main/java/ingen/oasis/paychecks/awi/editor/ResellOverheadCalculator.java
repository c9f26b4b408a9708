/*
 * Computes the resell overhead amount for a buy/sell ID from the settings of that ID's default
 * company. One calculator is kept per ID in a static map, so the company settings are read only
 * once per ID for as long as the class stays loaded. The rate is applied either to the gross
 * margin or to the amount paid, depending on the company flag, and the result is rounded to two
 * decimal places.
 */
package ingen.oasis.paychecks.awi.editor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.HashMap;

public class ResellOverheadCalculator {
    static HashMap<String,ResellOverheadCalculator> calculators = new HashMap<String,ResellOverheadCalculator>();


    public static BigDecimal getOverhead(UserContext context, String strBSID, BigDecimal bdMarginGross, BigDecimal bdPaid) throws SQLException {
        // The first call for an ID builds and stores the calculator. Later calls reuse it and
        // ignore the context they pass.
        ResellOverheadCalculator calc = calculators.get(strBSID);

        if(calc == null) {
            calc = new ResellOverheadCalculator(context, strBSID);

            calculators.put(strBSID, calc);
        }

        return calc.getOverhead(bdMarginGross, bdPaid);
    }



    CHSC_BUYSELL_COMPANY bsco;
    BigDecimal           bdOverhead = null;
    boolean              bOverheadFromMarkup = false;

    public ResellOverheadCalculator(UserContext context, String strBSID) throws SQLException {
        bsco = CHSC_BUYSELL_COMPANY.getDefaultCompany(context, strBSID);

        if(bsco != null) {
            bdOverhead = bsco.getResellOverhead();

            // A zero rate is treated like a missing one, so getOverhead returns zero without doing
            // any multiplication.
            if(bdOverhead != null && bdOverhead.doubleValue() == 0.0) {
                bdOverhead = null;
            }

            // Only the exact value "Y" selects the margin base. Null or any other value selects
            // the amount paid.
            bOverheadFromMarkup = bsco.getOverheadFromGrossSale() != null && bsco.getOverheadFromGrossSale().equals("Y");
        }
    }

    public BigDecimal getOverhead(BigDecimal bdMarginGross, BigDecimal bdPaid) {
        BigDecimal bdMarginOverhead;

        // Null when no default company was found or when its rate was null or zero.
        if(bdOverhead == null) {
            bdMarginOverhead = BigDecimal.ZERO;
        } else if (bOverheadFromMarkup) {
            //....................markup
            bdMarginOverhead = bdMarginGross.multiply(bdOverhead).multiply(Constants.bdP100).setScale(2,RoundingMode.HALF_UP);
        } else {
            // Paid amount times rate times Constants.bdP100, rounded to two places half-up. For
            // example, a raw product of 12.345 becomes 12.35.
            bdMarginOverhead =  bdPaid.multiply(bdOverhead).multiply(Constants.bdP100).setScale(2, RoundingMode.HALF_UP);
        }

        return bdMarginOverhead;
    }


}
