/*
 * Plain stand-in for the host's taskbar field: a caption and a text field whose Enter key
 * fires the action listeners.
 */
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel
{
	JLabel lbl = new JLabel();
	JTextField tf = new JTextField(10);

	public LabeledField()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(lbl);
		add(tf);
	}

	public void setCaption(String str)
	{
		lbl.setText(str);
	}

	public void addActionListener(ActionListener al)
	{
		tf.addActionListener(al);
	}

	public String getValue()
	{
		return tf.getText();
	}

	public void setValue(String str)
	{
		tf.setText(str);
	}
}
