/*
 * Working replacement for the host's display formats (norian.util.Styles). Money and dates use
 * the same formats as istad.print.Styles: "1,234.56", "MM/dd/yyyy"; null gives "".
 */
package norian.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class Styles
{
	static final Styles instance = new Styles();

	public static Styles getInstance()
	{
		return instance;
	}

	public String CFormat(BigDecimal bd)
	{
		return istad.print.Styles.getInstance().CFormat(bd);
	}

	public String DFormat(Date date)
	{
		return istad.print.Styles.getInstance().DFormat(date);
	}

	/**
	 * A percent already on the 100 scale, two decimals: 12.5 gives "12.50%".
	 */
	public String P2Format100(BigDecimal bd)
	{
		if (bd == null) return "";
		return bd.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
	}
}
