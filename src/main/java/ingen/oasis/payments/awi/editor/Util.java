/*
 * Shared styling and formatting helpers for the payment editor. It returns fixed colours as style
 * strings, builds fonts from the table renderer's font on first use, formats dates and parses them
 * in several formats. It also flags a value as changed only on rows marked as changes. The
 * isDifferent and isDifferentColor overloads come in pairs for strings, BigDecimals and ints: one
 * returns a boolean, the other the matching style colour. All state is static and shared by every
 * caller.
 */
package ingen.oasis.payments.awi.editor;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.math.BDMath;
import istad.swing.jtable.TableCellRendererCF;
import istad.util.StringExtras;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import norian.web.widgets.Color;

public class Util
{
    /**
     * Null means unchanged values get no colour; each getter that can return it yields null in
     * that case.
     */
    static Color colorSame = null;
    static Color colorDifferent = Color.yellow;
    static Color colorQantityNotEnough = Color.yellow;
    /**
     * Built from the orders BOM helper's error colour string, not from this class's colorError.
     */
    static Color colorQantityToMany = new Color(ingen.oasis.orders.bom.Util.getErrorColor());
    static Font fontStandard = null;
    static Font fontMoney = null;
    static Font fontNote = null;

    static Color fontNegativePriceColor = Color.red;
    static Color fontDisputeColor = Color.Pink;

    /**
     * SimpleDateFormat keeps mutable parse state, which is why DFormat and DParse are synchronized
     * on the class; any new use of these fields needs the same lock.
     */
    static SimpleDateFormat sdfShow = new SimpleDateFormat("MM/dd/yyyy");
    static SimpleDateFormat sdfParse1 = new SimpleDateFormat("MM/dd/yy");
    static SimpleDateFormat sdfParse2 = new SimpleDateFormat("MM-dd-yy");
    static SimpleDateFormat sdfParse3 = new SimpleDateFormat("MMddyy");

    static Color colorConfirmedGood = new Color(28, 147, 64);
    static Color colorOutOfDate = Color.Orange;
    static Color colorBelowLowPrice = Color.red;
    static Color colorConfigured = Color.blue;
    static Color colorError = new Color(255, 196, 196);

    public static String getErrorColor()
    {
        return colorError.getStyleColor();
    }

    public static String getDifferentColor()
    {
        return colorDifferent.getStyleColor();
    }

    public static String getConfirmedGoodColor()
    {
        return colorConfirmedGood.getStyleColor();
    }

    public static String getOutOfDateColor()
    {
        return colorOutOfDate.getStyleColor();
    }

    public static String getBelowLowPriceColor()
    {
        return colorBelowLowPrice.getStyleColor();
    }

    public static String getHasBuildAttributesColor()
    {
        return colorConfigured.getStyleColor();
    }

    public static String getNegativePriceColor()
    {
        return fontNegativePriceColor.getStyleColor();
    }

    public static String getDisputeColor()
    {
        return fontDisputeColor.getStyleColor();
    }

    /**
     * A null date renders as an empty string rather than throwing.
     */
    public static synchronized String DFormat(Date date)
    {
        if (date == null)
        {
            return "";
        }
        return sdfShow.format(date);
    }

    // Tries each accepted input format in turn; returns null if none match.
    public static synchronized Date DParse(String str)
    {
        Date date = null;

        // A null input skips parsing and returns null.
        if (str != null)
        {
            try
            {
                // Formats are tried slash, then dash, then digits only; a dashed input fails the
                // first and is caught by the second. parse(String) need not consume the whole
                // input, so the first format that accepts a leading part wins, and if all three
                // fail the result is null.
                date = sdfParse1.parse(str);
            }
            catch (Exception ex1)
            {
                try
                {
                    date = sdfParse2.parse(str);
                }
                catch (Exception ex2)
                {
                    try
                    {
                        date = sdfParse3.parse(str);
                    }
                    catch (Exception ex3)
                    {

                    }
                }
            }
        }

        return date;
    }

    /**
     * Returns null while colorSame is unset instead of dereferencing it.
     */
    public static String getSameColor()
    {
        if (colorSame == null)
        {
            return null;
        }
        return colorSame.getStyleColor();
    }

    /**
     * Rows not marked as changes are never highlighted; on a change row the two strings are
     * compared with StringExtras.isEqualNULL, and only a mismatch gives colorDifferent.
     */
    public static String isDifferentColor(ITransactionSetRow row, String str1, String str2)
    {
        Color color;
        if (row.isChange())
        {
            if (StringExtras.isEqualNULL(str1, str2))
            {
                color = colorSame; // not different
            }
            else
            {
                color = colorDifferent; // different   
            }
        }
        else
        {
            color = colorSame; // not change      
        }

        if (color == null)
        {
            return null;
        }
        return color.getStyleColor();
    }

    /**
     * Boolean twin of the string colour check: true only for a change row whose strings differ.
     */
    public static boolean isDifferent(ITransactionSetRow row, String str1, String str2)
    {
        if (row.isChange())
        {
            if (StringExtras.isEqualNULL(str1, str2))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the string version, comparing amounts with BDMath.equal.
     */
    public static String isDifferentColor(ITransactionSetRow row, BigDecimal bd1, BigDecimal bd2)
    {
        Color color = null;
        if (row.isChange())
        {
            if (BDMath.equal(bd1, bd2))
            {
                color = colorSame; // not different 
            }
            else
            {
                color = colorDifferent; // different
            }
        }
        else
        {
            color = colorSame; // not change 
        }
        if (color != null)
        {
            return color.getStyleColor();
        }
        return null;
    }

    public static boolean isDifferent(ITransactionSetRow row, BigDecimal bd1, BigDecimal bd2)
    {

        if (row.isChange())
        {
            if (BDMath.equal(bd1, bd2))
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule again for ints, compared with ==.
     */
    public static String isDifferentColor(ITransactionSetRow row, int n1, int n2)
    {
        Color color;

        if (row.isChange())
        {
            if (n1 == n2)
            {
                color = colorSame; // not different 
            }
            else
            {
                color = colorDifferent; // different
            }
        }
        else
        {
            color = colorSame; // not change 
        }

        if (color == null)
        {
            return null;
        }

        return color.getStyleColor();
    }

    public static boolean isDifferent(ITransactionSetRow row, int n1, int n2)
    {

        if (row.isChange())
        {
            if (n1 == n2)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The font is fetched from the table renderer on the first call and cached for every later
     * call.
     */
    public static Font getStandardFont()
    {
        if (fontStandard == null)
        {
            fontStandard = TableCellRendererCF.getFont();
        }
        return fontStandard;
    }

    public static Font getMoneyFont()
    {
        if (fontMoney == null)
        {
            Font font = getStandardFont();
            // The money font is the standard font in bold, two points larger; a 12-point standard
            // font gives a 14-point bold money font.
            fontMoney = font.deriveFont(Font.BOLD, font.getSize() + 2);
        }
        return fontMoney;
    }

    public static Font getNoteFont()
    {
        if (fontNote == null)
        {
            Font font = getStandardFont();
            // The note font is the standard font in italic, also two points larger.
            fontNote = font.deriveFont(Font.ITALIC, font.getSize() + 2);
        }
        return fontNote;
    }

    public static String getQantityNotEnoughColor()
    {
        return colorQantityNotEnough.getStyleColor();
    }

    public static String getQantityTooManyColor()
    {
        return colorQantityToMany.getStyleColor();
    }

    /**
     * Amount colours reuse the quantity colour fields, so changing a quantity colour changes the
     * matching amount colour too.
     */
    public static String getAmountNotEnoughColor()
    {
        return colorQantityNotEnough.getStyleColor();
    }

    public static String getAmountTooMuch()
    {
        return colorQantityToMany.getStyleColor();
    }
}
