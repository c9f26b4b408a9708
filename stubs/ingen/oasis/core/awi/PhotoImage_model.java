/*
 * Plain stand-in for the host's business image model: subclasses give the stored image or a
 * default; the helpers scale it to the size asked for and write it to a file in the image folder.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class PhotoImage_model
{
	public abstract void setContext(UserContext context);

	public abstract Icon getImage(Object o, int nSize) throws Exception;

	public abstract String getImageIdentifier(Object o, int nSize) throws Exception;

	public abstract File getImageFile(String strIdentifier, boolean bBrowser) throws Exception;

	protected abstract ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception;

	protected abstract ImageIcon getDefaultImage(int nType, int nSize);

	/**
	 * The stored image (a null DBID asks for none), else the default, scaled to nSize when nSize > 0.
	 */
	public Icon getAsImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{
		ImageIcon ii = strDBID == null ? null : getBaseImage(context, nType, strDBID, nID, nSize);
		if (ii == null)
			ii = getDefaultImage(nType, nSize);
		if (ii != null && nSize > 0 && ii.getIconWidth() > 0 && (ii.getIconWidth() != nSize || ii.getIconHeight() != nSize))
			ii = new ImageIcon(ii.getImage().getScaledInstance(nSize, nSize, Image.SCALE_SMOOTH));
		return ii;
	}

	/**
	 * The image of getAsImage written as PNG to the image folder; null when there is no image.
	 */
	public File getAsFile(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{
		Icon icon = getAsImage(context, nType, strDBID, nID, nSize);
		if (icon == null || icon.getIconWidth() <= 0)
			return null;
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		File file = new File(getImageFolder(), "Photo_" + getClass().getSimpleName() + "_" + nType + "_" + strDBID + "_" + nID + "_" + nSize + ".png");
		ImageIO.write(img, "png", file);
		return file;
	}

	public File getImageFolder()
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "oasis-images");
		dir.mkdirs();
		return dir;
	}
}
