/*
 * Plain stand-in for the host's timeframe control (<timeframe>): a From and a To end, each a date
 * or a named period ("This Year", "Today"), held as "from:to" (see FromToTimeframe_data).
 */
package ingen.oasis.core.awi.nww.controls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Element;

public class LabeledTimeframe extends Control
{
	/** The From end may hold a time of day ("2016-12-08 14:30"), whose colons don't split. */
	static final Pattern SPLIT = Pattern.compile("(.*?\\s\\d{1,2}:\\d{2}(?::\\d{2})?|[^:]*):(.*)");

	JTextField txtFrom;
	JTextField txtTo;

	public LabeledTimeframe(Element element, String strName)
	{
		super(element, strName);
		String[] astr = split(strValue);
		strValue = astr[0] + ":" + astr[1];
	}

	/** The two ends; text without a colon is both ends. */
	static String[] split(String str)
	{
		if (str == null)
			return new String[] { "", "" };
		Matcher m = SPLIT.matcher(str.trim());
		if (m.matches())
			return new String[] { m.group(1).trim(), m.group(2).trim() };
		return new String[] { str.trim(), str.trim() };
	}

	/** "from:to"; ":" when both ends are open. */
	@Override
	public String getStringValue()
	{
		return strValue;
	}

	@Override
	public void setStringValue(String str)
	{
		String[] astr = split(str);
		super.setStringValue(astr[0] + ":" + astr[1]);
	}

	@Override
	protected JComponent createComponent()
	{
		JPanel pnl = new JPanel();
		txtFrom = new JTextField(10);
		txtTo = new JTextField(10);
		Runnable r = () -> strValue = txtFrom.getText().trim() + ":" + txtTo.getText().trim();
		txtFrom.getDocument().addDocumentListener(onEdit(r));
		txtTo.getDocument().addDocumentListener(onEdit(r));
		pnl.add(new JLabel("From"));
		pnl.add(txtFrom);
		pnl.add(new JLabel("To"));
		pnl.add(txtTo);
		return pnl;
	}

	@Override
	protected void refresh()
	{
		bRefreshing = true;
		try
		{
			String[] astr = split(strValue);
			txtFrom.setText(astr[0]);
			txtTo.setText(astr[1]);
		}
		finally
		{
			bRefreshing = false;
		}
	}
}
