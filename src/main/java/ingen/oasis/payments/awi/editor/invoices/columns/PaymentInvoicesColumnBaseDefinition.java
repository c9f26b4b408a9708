/*
 * Base for payment invoice columns that supplies default hooks. Both isDifferentColor overloads
 * and getAlias return null, so subclasses that don't override them get no colour and no alias.
 */
package ingen.oasis.payments.awi.editor.invoices.columns;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;

import istad.chs.payments.CHSC_PAYMENTLINK;

public abstract class PaymentInvoicesColumnBaseDefinition extends ColumnDefinition
{
	protected String isDifferentColor(CHSC_PAYMENTLINK paymentLink,String strValue1,String strValue2)
	{
		return null;
	}

	protected String isDifferentColor(CHSC_PAYMENTLINK paymentLink,int nValue1,int nValue2)
	{
		return null;
	}

	public String getAlias(ActionState state)
	{
		return null;
	}
}
