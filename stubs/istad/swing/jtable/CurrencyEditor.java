/*
 * Plain stand-in for the host's money cell editor. Table models name it as a column class;
 * istad.sql.IntegratedTable edits such columns with it. The cell value is a BigDecimal (blank
 * gives null); text that is not a number is refused and the edit stays open.
 */
package istad.swing.jtable;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class CurrencyEditor extends DefaultCellEditor
{
	BigDecimal bdValue;

	public CurrencyEditor()
	{
		super(new JTextField());
		((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	public boolean stopCellEditing()
	{
		String str = ((JTextField)getComponent()).getText().replace(",", "").replace("$", "").replace("%", "").trim();
		try
		{
			bdValue = str.isEmpty() ? null : new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue()
	{
		return bdValue;
	}
}
