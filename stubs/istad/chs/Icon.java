/*
 * Plain stand-in for the host's icon library: the art is absent, so every icon is a blank
 * 16 x 16 placeholder described by its name.
 */
package istad.chs;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class Icon
{
	public static ImageIcon get(String strName)
	{
		ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		icon.setDescription(strName);
		return icon;
	}
}
