/*
 * Plain stand-in for the host's taskbar check box.
 */
package ingen.oasis.core.taskbar;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox
{
	public void setCaption(String str)
	{
		setText(str);
	}
}
