/*
 * Plain stand-in for the host's frame base: a JFrame, shown once per frame ID, and the wait
 * cursor shown on every open frame.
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

	/**
	 * The frame's identity: one window per ID is shown.
	 */
	public String getFrameID()
	{
		return getClass().getName();
	}

	/**
	 * Shows this frame unless a frame with the same ID is open, which is brought forward instead.
	 */
	public void setVisibleIfUnique()
	{
		for (Window w : Window.getWindows())
		{
			if (w != this && w.isVisible() && w instanceof Frame && ((Frame)w).getFrameID().equals(getFrameID()))
			{
				w.toFront();
				dispose();
				return;
			}
		}
		setVisible(true);
	}
}
