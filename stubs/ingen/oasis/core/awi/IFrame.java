/*
 * Plain stand-in for the host's AWI page frame (what IControlRegistry.getFrame() gives).
 */
package ingen.oasis.core.awi;

public interface IFrame
{
	/** Shows or hides the frame's task bar. */
	void showTaskBar(boolean bShow);

	/** The control data of the page a dialog was opened from (the page's own for a page). */
	IControlData getPreBindControlData();
}
