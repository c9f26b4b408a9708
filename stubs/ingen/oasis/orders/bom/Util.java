/*
 * Plain stand-in for the host's order grid (BOM) helpers: the colour of a cell in error.
 */
package ingen.oasis.orders.bom;

public class Util
{
	/**
	 * Light red, as "#RRGGBB".
	 */
	public static String getErrorColor()
	{
		return "#FFC4C4";
	}
}
