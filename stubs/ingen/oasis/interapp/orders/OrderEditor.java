/*
 * Plain stand-in for the host's order editor (another program's window): a window titled
 * "Order Editor" listing what it was asked to open.
 */
package ingen.oasis.interapp.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.swing.StandIn;

import java.awt.Component;

public class OrderEditor
{
	static final OrderEditor instance = new OrderEditor();

	public static OrderEditor getInstance()
	{
		return instance;
	}

	public void editPO(Component cmp, UserContext context, CHSC_PO po)
	{
		StandIn.show("Order Editor", po);
	}
}
