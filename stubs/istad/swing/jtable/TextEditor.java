/*
 * Plain stand-in for the host's text cell editor: a text field; the cell value is a String.
 */
package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextEditor extends DefaultCellEditor
{
	public TextEditor()
	{
		super(new JTextField());
	}
}
