/*
 * Plain stand-in for the host's taskbar field with a go button; the button and the Enter
 * key fire the same action listeners.
 */
package ingen.oasis.core.taskbar;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class LabeledFieldAndButton extends LabeledField
{
	JButton cmd = new JButton("go");

	public LabeledFieldAndButton()
	{
		add(cmd);
	}

	public void setColumns(int n)
	{
		tf.setColumns(n);
	}

	public void addActionListener(ActionListener al)
	{
		super.addActionListener(al);
		cmd.addActionListener(al);
	}
}
