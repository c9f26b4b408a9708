/*
 * Plain stand-in for the host's AWI action listener.
 */
package ingen.oasis.core.awi.event;

public interface ActionListener
{
	void actionPerformed(ActionEvent e);
}
