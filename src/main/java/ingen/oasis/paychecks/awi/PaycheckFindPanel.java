/*
 * A panel whose layout is loaded from its AWI XML resource.
 */
package ingen.oasis.paychecks.awi;

import ingen.oasis.core.awi.Panel;

public class PaycheckFindPanel extends Panel
	{
	public PaycheckFindPanel()
		{
		super("PaycheckFindPanel_AWI.xml");
		}
	}
