/*
 * Plain stand-in for the host's timeframe field: a caption and two text fields, From and To.
 * The typed text is handed back as it stands; FromToTimeframe_data reads it (dates such as
 * 12/08/2016, 2016-12-08, a month 2016/03, a year, or a name like "This Month").
 */
package norian.calendar;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FromToTimeframe extends JPanel
{
	JLabel lblCaption = new JLabel();
	JTextField tfFrom = new JTextField(10);
	JTextField tfTo = new JTextField(10);

	public FromToTimeframe()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(lblCaption);
		add(new JLabel("From"));
		add(tfFrom);
		add(new JLabel("To"));
		add(tfTo);
		tfFrom.setName("From");
		tfTo.setName("To");
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	/** The From text, trimmed; "" when empty. */
	public String getValueFrom()
	{
		return tfFrom.getText().trim();
	}

	/** The To text, trimmed; "" when empty. */
	public String getValueTo()
	{
		return tfTo.getText().trim();
	}
}
