/*
 * Plain stand-in for the host's frame base: a JFrame, and the wait cursor shown on every
 * open frame.
 */
package istad.chs;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JFrame;

public class Frame extends JFrame
{
	public static void setWaitCursor()
	{
		for (Window w : Window.getWindows()) w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setDefaultCursor()
	{
		for (Window w : Window.getWindows()) w.setCursor(Cursor.getDefaultCursor());
	}
}
