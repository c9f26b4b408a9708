/*
 * Plain stand-in for the host's taskbar text: a label, bold while active.
 */
package ingen.oasis.core.taskbar;

import java.awt.Font;

import javax.swing.JLabel;

public class Text extends JLabel
{
	public void setCaption(String str)
	{
		setText(str);
	}

	public void setShowActive(boolean b)
	{
		setFont(getFont().deriveFont(b ? Font.BOLD : Font.PLAIN));
	}
}
