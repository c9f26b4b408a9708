/*
 * Plain stand-in for the host's AWI control data: the data source a page is bound to.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IControlData
{
	void setContext(UserContext context);

	UserContext getContext();

	void setURI(String strURI) throws Exception;

	String getURI();

	/** The value for a control's "bind" name. */
	Object getValue(String strName, int nRow);

	void setValue(String strName, int nRow, Object value);
}
