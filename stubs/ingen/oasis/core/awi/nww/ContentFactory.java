/*
 * Plain stand-in for the host's content factory of the NWW controls; the stand-in's controls are
 * built from the layout alone.
 */
package ingen.oasis.core.awi.nww;

import norian.xml.doc.IXMLNode;

public class ContentFactory
{
	final ControlSuppression suppression;

	public ContentFactory(ControlSuppression suppression, IXMLNode content)
	{
		this.suppression = suppression;
	}
}
