/*
 * Plain stand-in for the host's combo box (<combo model="class">). A DefaultMultiSelectModel
 * model gives a multi-select list, bound to the page data, whose value is the model's getValues();
 * an IComboModel gives a drop-down whose value is the chosen item's native value.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.nww.ControlRegistry;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import norian.util.Debug;

import org.w3c.dom.Element;

public class Combo extends Control
{
	final Object model;
	JList<String> lst;
	JComboBox<String> cmb;

	public Combo(Element element, String strName)
	{
		super(element, strName);
		try
		{
			model = Class.forName(element.getAttribute("model")).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException("Combo model of " + strName + ": " + element.getAttribute("model"), ex);
		}
	}

	DefaultMultiSelectModel multi()
	{
		return model instanceof DefaultMultiSelectModel ? (DefaultMultiSelectModel)model : null;
	}

	/** A multi-select model loads its items here; a failure leaves the list empty and is logged. */
	@Override
	public void init(ControlRegistry cr)
	{
		super.init(cr);
		if (multi() != null)
		{
			try
			{
				multi().bind(cr.getControlData(), 0);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	@Override
	public String getStringValue()
	{
		return multi() != null ? multi().getValues() : strValue;
	}

	@Override
	public void setStringValue(String str)
	{
		if (multi() != null)
		{
			multi().clearSelected();
			multi().setValues(str);
		}
		else
			strValue = str;
		if (component != null)
			refresh();
	}

	@Override
	protected JComponent createComponent()
	{
		if (multi() != null)
		{
			lst = new JList<>(multi().getAvailableList().toArray(new String[0]));
			lst.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			lst.setVisibleRowCount(4);
			lst.addListSelectionListener(e ->
			{
				if (bRefreshing)
					return;
				multi().clearSelected();
				for (String str : lst.getSelectedValuesList())
					multi().addSelected(str);
			});
			return new JScrollPane(lst);
		}
		IComboModel cm = (IComboModel)model;
		cmb = new JComboBox<>();
		for (int n = 0; n < cm.getItemCount(); n++)
			cmb.addItem(cm.getItemStringValue(n));
		cmb.addActionListener(e ->
		{
			if (bRefreshing)
				return;
			int n = cmb.getSelectedIndex();
			Object o = n < 0 ? null : cm.getNativeValue(n);
			strValue = o == null ? null : o.toString();
		});
		return cmb;
	}

	@Override
	protected void refresh()
	{
		bRefreshing = true;
		try
		{
			if (lst != null)
			{
				lst.clearSelection();
				for (String str : multi().getSelectedList())
				{
					int n = multi().getAvailableList().indexOf(str);
					if (n >= 0)
						lst.addSelectionInterval(n, n);
				}
			}
			else
			{
				IComboModel cm = (IComboModel)model;
				int nSelect = -1;
				for (int n = 0; n < cm.getItemCount() && nSelect < 0; n++)
				{
					Object o = cm.getNativeValue(n);
					if (o != null && o.toString().equals(strValue))
						nSelect = n;
				}
				cmb.setSelectedIndex(nSelect);
			}
		}
		finally
		{
			bRefreshing = false;
		}
	}
}
