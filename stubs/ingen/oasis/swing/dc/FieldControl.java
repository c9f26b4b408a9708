/*
 * Plain stand-in for the host's field controls (label, check box, text area) made by
 * ControlFactory: a caption and a Swing field bound to one column of a row. Values are read
 * with DBObject.get(column) and written back, only when changed, through the row's public
 * one-argument setter named set<Column> (case ignored): a check box writes "Y"/"N" to a String
 * setter or a boolean; a text area writes its text, or null when blank.
 */
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows one row column as a label, check box or text area, per nKind; setValues reads the row,
 * getValues and commit write back only changed values, and clicks or text-area focus loss are
 * reported to the ControlFactory.
 */
public class FieldControl extends JPanel implements IControl
{
	static final int LABEL = 0;
	static final int CHECKBOX = 1;
	static final int TEXTAREA = 2;

	int nKind;
	String strColumn;
	ControlFactory cf;
	DBObject dbo;
	JLabel lblValue;
	JCheckBox cb;
	JTextArea ta;

	FieldControl(int nKind, String strCaption, String strColumn)
	{
		this.nKind = nKind;
		this.strColumn = strColumn;
		setName(strColumn);
		setLayout(new BorderLayout(4, 0));
		JComponent field;
		if (nKind == CHECKBOX)
		{
			field = cb = new JCheckBox(strCaption);
			cb.addActionListener(e -> changed());
		}
		else if (nKind == TEXTAREA)
		{
			add(new JLabel(strCaption), BorderLayout.NORTH);
			ta = new JTextArea(5, 40);
			ta.setLineWrap(true);
			ta.setWrapStyleWord(true);
			ta.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					changed();
				}
			});
			field = new JScrollPane(ta);
		}
		else
		{
			add(new JLabel(strCaption + ":"), BorderLayout.WEST);
			field = lblValue = new JLabel();
		}
		add(field, BorderLayout.CENTER);
	}

	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	public void bind(DBObject dbo)
	{
		this.dbo = dbo;
	}

	public void setValues()
	{
		Object o = dbo == null ? null : dbo.get(strColumn);
		if (nKind == CHECKBOX)
			cb.setSelected(isYes(o));
		else if (nKind == TEXTAREA)
			ta.setText(o == null ? "" : o.toString());
		else
			lblValue.setText(format(o));
	}

	public void getValues()
	{
		if (dbo == null || nKind == LABEL)
			return;
		Object oOld = dbo.get(strColumn);
		if (nKind == CHECKBOX)
		{
			if (isYes(oOld) != cb.isSelected())
				write(cb.isSelected());
		}
		else
		{
			String str = ta.getText();
			String strOld = oOld == null ? "" : oOld.toString();
			if (!str.equals(strOld))
				write(str.trim().isEmpty() ? null : str);
		}
	}

	public void commit()
	{
		getValues();
	}

	public boolean isDataValid()
	{
		return true;
	}

	void changed()
	{
		if (cf != null)
			cf.fireAction(this, strColumn);
	}

	/**
	 * Calls the first public one-argument set<Column> whose parameter takes the value, turning a
	 * Boolean into Y or N for a String setter; if none is found it throws.
	 */
	void write(Object value)
	{
		for (Method m : dbo.getClass().getMethods())
		{
			if (m.getParameterCount() != 1 || !m.getName().equalsIgnoreCase("set" + strColumn))
				continue;
			Class<?> type = m.getParameterTypes()[0];
			Object arg = value;
			if (value instanceof Boolean && type == String.class)
				arg = ((Boolean)value) ? "Y" : "N";
			else if (value != null && !(type.isInstance(value) || (type == boolean.class && value instanceof Boolean)))
				continue;
			try
			{
				m.invoke(dbo, arg);
				return;
			}
			catch (ReflectiveOperationException ex)
			{
				throw new IllegalStateException("Cannot set " + strColumn, ex);
			}
		}
		throw new IllegalStateException(dbo.getClass().getName() + " has no setter for " + strColumn);
	}

	static boolean isYes(Object o)
	{
		if (o instanceof Boolean)
			return (Boolean)o;
		return o != null && (o.toString().trim().equalsIgnoreCase("Y") || o.toString().trim().equalsIgnoreCase("true"));
	}

	static String format(Object o)
	{
		if (o == null)
			return "";
		if (o instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date)o);
		if (o instanceof BigDecimal)
			return ((BigDecimal)o).toPlainString();
		return o.toString();
	}
}
