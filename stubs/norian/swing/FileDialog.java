/*
 * Plain stand-in for the host's file dialog: a Swing file chooser limited to some extensions.
 */
package norian.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileDialog
{
	/** The file chosen, or null when the user cancels. */
	public static File selectFileWithExtension(Component cmp, String strTitle, String strDescription, String[] astrExtensions)
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(strTitle);
		fc.setFileFilter(new FileNameExtensionFilter(strDescription, astrExtensions));
		return fc.showOpenDialog(cmp) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}
}
