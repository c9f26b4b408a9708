/*
 * Working replacement for the host's order grid helpers: the date format of grid cells.
 */
package ingen.oasis.orders.bom.cols2;

import java.util.Date;

public class Util
{
	/**
	 * "MM/dd/yyyy" as istad.print.Styles writes it; null gives "".
	 */
	public static String DFormat(Date date)
	{
		return istad.print.Styles.getInstance().DFormat(date);
	}
}
