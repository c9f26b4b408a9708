/*
 * Abstract base for amounts-forwarded column definitions that adds an alias lookup and two
 * color-comparison hooks, one for strings and one for ints. As written each returns null, so any
 * non-null value must come from an override.
 */
package ingen.oasis.payments.awi.editor.amountsforwarded.columns;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;

import istad.chs.payments.CHSC_PAYMENTFOWARD;

public abstract class PaymentForwardedColumnBaseDefinition extends ColumnDefinition
{

	public String getAlias(ActionState act)
	{
		return null;
	}
	protected String isDifferentColor(CHSC_PAYMENTFOWARD pForward, String newValue, String oldValue)
	{
		return null;
	}

	protected String isDifferentColor(CHSC_PAYMENTFOWARD pForward, int newValue, int oldValue)
	{
		return null;
	}

}
