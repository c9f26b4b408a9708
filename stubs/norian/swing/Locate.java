/*
 * Plain stand-in for the host's component helpers: the window a component sits in.
 */
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class Locate
{
	/** The window the component is, or sits in; null if none. */
	public static Window locateWindow(Component cmp)
	{
		if (cmp == null || cmp instanceof Window)
			return (Window)cmp;
		return SwingUtilities.getWindowAncestor(cmp);
	}
}
