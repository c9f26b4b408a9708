/*
 * Plain stand-in for the host's taskbar button.
 */
package ingen.oasis.core.taskbar;

import javax.swing.JButton;

public class Button extends JButton
{
	public void setCaption(String str)
	{
		setText(str);
	}
}
