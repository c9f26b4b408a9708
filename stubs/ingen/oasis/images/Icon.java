/*
 * Plain stand-in for the host's icon library: the art is absent, so every icon is a blank
 * placeholder of the size asked for, described by its name.
 */
package ingen.oasis.images;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class Icon
{
	public static ImageIcon getIcon(int nSize, String strName)
	{
		ImageIcon icon = new ImageIcon(new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB));
		icon.setDescription(strName);
		return icon;
	}
}
