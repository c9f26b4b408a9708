/*
 * Plain stand-in for the host's table cell renderer: only its standard font is used here.
 */
package istad.swing.jtable;

import java.awt.Font;

import javax.swing.UIManager;

public class TableCellRendererCF
{
	/** The look and feel's table font, else plain 12 point sans serif. */
	public static Font getFont()
	{
		Font font = UIManager.getFont("Table.font");
		return font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	}
}
