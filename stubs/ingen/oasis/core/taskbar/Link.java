/*
 * Plain stand-in for the host's taskbar link: a borderless button, indented by level.
 */
package ingen.oasis.core.taskbar;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class Link extends JButton
{
	public void setCaption(String str, int nIndent)
	{
		setText(str);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder(0, 12 * nIndent, 0, 0));
	}
}
