/*
 * Plain stand-in for the host's web colour: an RGB colour written as a CSS "#RRGGBB".
 */
package norian.web.widgets;

public class Color
{
	public static final Color yellow = new Color(255, 255, 0);
	public static final Color red = new Color(255, 0, 0);
	public static final Color Pink = new Color(255, 175, 175);
	public static final Color Orange = new Color(255, 200, 0);
	public static final Color blue = new Color(0, 0, 255);

	final int nRGB;

	public Color(int r, int g, int b)
	{
		nRGB = ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
	}

	/** From "#RRGGBB" (or "RRGGBB"). */
	public Color(String strStyle)
	{
		String str = strStyle.trim();
		nRGB = Integer.parseInt(str.startsWith("#") ? str.substring(1) : str, 16) & 0xFFFFFF;
	}

	public String getStyleColor()
	{
		return String.format("#%06X", nRGB);
	}
}
