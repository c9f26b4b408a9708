/*
 * Plain stand-in for the host's "oasis4" image set: the art is absent, so an icon is a blank
 * placeholder of the size asked for and an image resource is a blank SVG.
 */
package ingen.oasis.images;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

public class oasis4
{
	static final oasis4 instance = new oasis4();

	public static oasis4 getInstance()
	{
		return instance;
	}

	public static ImageIcon getIcon(int nSize, String strName)
	{
		return Icon.getIcon(nSize, strName);
	}

	/** A blank 64 x 64 SVG image, whatever the name. */
	public InputStream getResourceAsStream(String strName)
	{
		String strSVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\"><title>" + strName + "</title></svg>\n";
		return new ByteArrayInputStream(strSVG.getBytes(StandardCharsets.UTF_8));
	}
}
