/*
 * Plain stand-in for the host's multi-select list model: the items on offer and those chosen.
 * The value as text is the chosen items joined by ";".
 */
package ingen.oasis.core.awi;

import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class DefaultMultiSelectModel
{
	final List<String> alAvailable = new ArrayList<>();
	final List<String> alSelected = new ArrayList<>();

	/** Clears the lists; subclasses load the available items. */
	public void bind(IControlData cd, int nRow) throws Exception
	{
		alAvailable.clear();
		alSelected.clear();
	}

	public void addAvailable(String str)
	{
		alAvailable.add(str);
	}

	public void addSelected(String str)
	{
		if (!alSelected.contains(str))
			alSelected.add(str);
	}

	public void clearSelected()
	{
		alSelected.clear();
	}

	public List<String> getAvailableList()
	{
		return alAvailable;
	}

	public List<String> getSelectedList()
	{
		return alSelected;
	}

	public String getValues()
	{
		return String.join(";", alSelected);
	}

	public void setValues(String strValues)
	{
		if (strValues != null)
			for (String str : NString.tokenize(strValues, ";"))
				addSelected(str);
	}
}
