/*
 * Plain stand-in for the host's table control (<table>): a Swing table showing the model the page
 * gives it; a double-clicked row of payments or paychecks opens its editor source page, and one
 * whose "Link" cell reads "<Page>:<uri>" opens that page on the URI. It also answers as a table2
 * model of what it shows.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.Shell;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.swing.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;

import org.w3c.dom.Element;

public class Table extends Control implements ITable, ITableModel
{
	TableModel model;
	JTable tbl;

	public Table(Element element, String strName)
	{
		super(element, strName);
	}

	/** A javax.swing.table.TableModel, or null for an empty table. */
	@Override
	public void setModel(Object o)
	{
		if (o != null && !(o instanceof TableModel))
			throw new IllegalArgumentException("Not a table model: " + o.getClass().getName());
		model = (TableModel)o;
		if (component != null)
			refresh();
	}

	@Override
	protected JComponent createComponent()
	{
		tbl = new JTable();
		tbl.setAutoCreateRowSorter(true);
		tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tbl.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && tbl.getSelectedRow() >= 0) openRow(tbl.convertRowIndexToModel(tbl.getSelectedRow()));
			}
		});
		return new JScrollPane(tbl);
	}

	/**
	 * Opens the editor source page of the row's payment or paycheck, or else the page its "Link"
	 * cell names, whose layout lies beside the page data's class.
	 */
	public void openRow(int nRow)
	{
		try
		{
			if (model instanceof ROTableModel) Shell.openEditor(((ROTableModel)model).getRowDBObject(nRow));
			else for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
			{
				Object o = "Link".equals(model.getColumnName(nCol)) ? model.getValueAt(nRow, nCol) : null;
				if (o == null || o.toString().indexOf(':') < 1) continue;
				String str = o.toString(), strPage = str.substring(0, str.indexOf(':'));
				String strPackage = registry.getControlData().getClass().getPackageName().replace('.', '/');
				Shell.openPage(new Panel("/" + strPackage + "/" + strPage + "_AWI.xml"), str.substring(strPage.length() + 1));
			}
		}
		catch (Exception ex)
		{
			Message.msg(tbl, "Error opening row", ex);
		}
	}

	@Override
	protected void refresh()
	{
		tbl.setModel(model == null ? new DefaultTableModel() : model);
	}

	@Override
	public int getRowCount()
	{
		return model == null ? 0 : model.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return model == null ? 0 : model.getColumnCount();
	}

	@Override
	public String getColumnName(int nColumn)
	{
		return model.getColumnName(nColumn);
	}

	@Override
	public Object getValueAt(int nRow, int nColumn)
	{
		return model.getValueAt(nRow, nColumn);
	}
}
