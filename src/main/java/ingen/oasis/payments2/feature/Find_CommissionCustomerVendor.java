/*
 * A find condition made of three checkboxes for commission, customer and vendor payments. setValue
 * and getValue carry its state in and out as an XML string. getQuery turns the checked boxes into
 * an OR-joined SQL filter on the BuySell column, and getVisual gives a matching text label.
 */
package ingen.oasis.payments2.feature;

import ingen.oasis.core.find.Condition;

import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;

public class Find_CommissionCustomerVendor extends Condition
{
	private JCheckBox cbCommission = new JCheckBox();
	private JCheckBox cbCustomer = new JCheckBox();
	private JCheckBox cbVendor = new JCheckBox();

	public String getCaption()
	{
		return "Find_CommissionCustomerVendor";
	}

	public void setCommission(boolean b)
	{
		cbCommission.setSelected(b);
	}

	public void setCustomer(boolean b)
	{
		cbCustomer.setSelected(b);
	}

	public void setVendor(boolean b)
	{
		cbVendor.setSelected(b);
	}

	public Find_CommissionCustomerVendor()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		cbCommission.setText("Commission Payment");
		add(cbCommission);
		cbCustomer.setText("Customer Payment");
		add(cbCustomer);
		cbVendor.setText("Vendor Payment");
		add(cbVendor);
	}
	
	/**
	 * Any box missing from the XML is left unchecked.
	 */
	public void setValue(String str)
	{
		PreferencesXML xml = new PreferencesXML();
		xml.setXML(str);
		
		cbCommission.setSelected(xml.get("cbCommission",false));
		cbCustomer.setSelected(xml.get("cbCustomer",false));
		cbVendor.setSelected(xml.get("cbVendor",false));
	}
	
	public String getValue()
	{
		PreferencesXML xml = new PreferencesXML();
		xml.set("cbCommission",cbCommission.isSelected());
		xml.set("cbCustomer",cbCustomer.isSelected());
		xml.set("cbVendor",cbVendor.isSelected());
		return xml.getXML();
	}

	/**
	 * Each checked box adds one term; the terms are joined with OR and wrapped in parentheses. For
	 * example, customer and vendor checked with alias P give (P.BuySell = 'Y' OR P.BuySell = 'V').
	 * Commission matches any BuySell value other than Y or V. Returns null when no box is checked.
	 */
	public String getQuery(String strAlias)
	{
		String strQuery = null;

		if (cbCommission.isSelected())
		{
			if (strQuery != null) strQuery += " OR ";
			else strQuery = "";
			strQuery += "$T.BuySell NOT IN ('Y','V')";
		}
		if (cbCustomer.isSelected())
		{
			if (strQuery != null) strQuery += " OR ";
			else strQuery = "";
			strQuery += "$T.BuySell = 'Y'";
		}
		if (cbVendor.isSelected())
		{
			if (strQuery != null) strQuery += " OR ";
			else strQuery = "";
			strQuery += "$T.BuySell = 'V'";
		}

		if (strQuery != null) strQuery = "(" + strQuery + ")";
		// $T stands for the table alias and is replaced in every term once the whole expression
		// has been built.
		if (! StringExtras.isBlankNULL(strQuery)) strQuery = StringExtras.replaceAll(strQuery,"$T",strAlias);
		return strQuery;
	}

	/**
	 * Returns null when no box is checked; otherwise it returns the captions of the checked boxes
	 * in fixed order, separated by single spaces.
	 */
	public String getVisual()
	{
		String str = null;

		if (cbCommission.isSelected())
		{
			if (str != null) str += " ";
			else str = "";
			str += "Commission Payment";
		}
		if (cbCustomer.isSelected())
		{
			if (str != null) str += " ";
			else str = "";
			str += "Customer Payment";
		}
		if (cbVendor.isSelected())
		{
			if (str != null) str += " ";
			else str = "";
			str += "Vendor Payment";
		}

		return str;
	}
}
