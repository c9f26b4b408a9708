/*
 * Plain stand-in for the host's labeled text field: a caption and a one-line text field.
 */
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel
{
	JLabel lblCaption = new JLabel();
	JTextField tf = new JTextField(12);

	public LabeledField()
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(lblCaption);
		add(tf);
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	public void setValue(String str)
	{
		tf.setText(str == null ? "" : str);
	}

	/** The text as typed; "" when empty. */
	public String getValue()
	{
		return tf.getText();
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		tf.setEnabled(b);
	}
}
