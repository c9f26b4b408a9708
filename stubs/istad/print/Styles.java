/*
 * Stands in for the framework's display formats (istad.print.Styles). Working replacement:
 * money "1,234.56" / "-1,234.56", dates "MM/dd/yyyy", percents "12.50%" (the value is already in
 * percent: 100 means 100%). null gives "".
 */
package istad.print;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Styles
{
	static final Styles instance = new Styles();

	public static Styles getInstance()
	{
		return instance;
	}

	public String CFormat(BigDecimal bd)
	{
		if (bd == null)
		{
			return "";
		}
		return String.format(Locale.US, "%,.2f", bd.setScale(2, RoundingMode.HALF_UP));
	}

	public String DFormat(Date date)
	{
		if (date == null)
		{
			return "";
		}
		return new SimpleDateFormat("MM/dd/yyyy").format(date);
	}

	public String PFormat(BigDecimal bd)
	{
		if (bd == null)
		{
			return "";
		}
		return bd.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
	}

	/**
	 * bdPart as a percent of bdWhole; "" when either is null or bdWhole is zero.
	 */
	public String P2Format(BigDecimal bdPart, BigDecimal bdWhole)
	{
		if (bdPart == null || bdWhole == null || bdWhole.signum() == 0)
		{
			return "";
		}
		return PFormat(bdPart.multiply(BigDecimal.valueOf(100)).divide(bdWhole, 2, RoundingMode.HALF_UP));
	}
}
