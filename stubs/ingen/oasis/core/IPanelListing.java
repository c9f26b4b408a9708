/*
 * Plain stand-in for the host's listing interface: a component that shows a list of rows.
 */
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.sql.DBObject;

public interface IPanelListing
{
	void CMDRefresh();

	void setData(DBObject[] dbos, String strFlavor);

	UserContext getContext();
}
