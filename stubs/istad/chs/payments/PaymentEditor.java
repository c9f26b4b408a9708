/*
 * Plain stand-in for the host's payment editor: a window titled with the kind of payment it
 * was asked to start (1 commission check, 2 customer payment, 3 vendor payment).
 */
package istad.chs.payments;

import istad.swing.StandIn;

import java.awt.Component;

public class PaymentEditor
{
	public static void newPayment(Component cmp, int nKind)
	{
		String[] astrKinds = { "payment", "commission check", "customer payment", "vendor payment" };
		StandIn.show("Payment Editor (new " + astrKinds[nKind >= 1 && nKind <= 3 ? nKind : 0] + ")", "kind " + nKind, cmp);
	}
}
