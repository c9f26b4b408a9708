/*
 * Plain stand-in for the host's window event broadcaster, which tells the host's other open
 * windows what an editor did. Nothing in this module listens, so an event goes nowhere.
 */
package istad.chs.specialization.event;

import ingen.oasis.swing.WindowEvent;

public class Broadcaster
{
	public static void broadcast(WindowEvent e)
	{
	}
}
