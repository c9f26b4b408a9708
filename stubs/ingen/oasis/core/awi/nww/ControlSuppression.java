/*
 * Plain stand-in for the host's control suppression (controls hidden by access rights); the
 * stand-in hides none.
 */
package ingen.oasis.core.awi.nww;

import istad.chs.UserContext;

public class ControlSuppression
{
	final UserContext context;

	public ControlSuppression(UserContext context, Object rules)
	{
		this.context = context;
	}
}
