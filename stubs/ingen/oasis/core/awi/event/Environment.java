/*
 * Plain stand-in for the host's AWI action environment: the page's registry, data and user.
 */
package ingen.oasis.core.awi.event;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public class Environment
{
	final IControlRegistry cr;
	String strNextPage;

	public Environment(IControlRegistry cr)
	{
		this.cr = cr;
	}

	public IControlRegistry getControlRegistry()
	{
		return cr;
	}

	public IControlData getControlData()
	{
		return cr.getControlData();
	}

	public UserContext getContext()
	{
		return cr.getUserContext();
	}

	/** The page to show next; the stand-in only records it. */
	public void setNextPage(String strPage)
	{
		strNextPage = strPage;
	}
}
