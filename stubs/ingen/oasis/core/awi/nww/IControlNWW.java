/*
 * Plain stand-in for the host's "NWW" control (a panel built from a layout): initControl builds the
 * controls the layout names into the registry given.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

public interface IControlNWW extends IControl
{
	void initControl(ContentFactory cf, ControlRegistry cr, OCSS_StyleSet styles);
}
