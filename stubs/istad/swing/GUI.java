/*
 * Plain stand-in for the host's Swing helpers: finding the window a component sits in,
 * centring, the Escape key and tab titles.
 */
package istad.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GUI
{
	/** The frame the component is, or sits in; null if none. */
	public static JFrame locateJFrame(Component cmp)
	{
		if (cmp instanceof JFrame)
			return (JFrame)cmp;
		return cmp == null ? null : (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, cmp);
	}

	/** The dialog the component is, or sits in; null if none. */
	public static JDialog locateJDialog(Component cmp)
	{
		if (cmp instanceof JDialog)
			return (JDialog)cmp;
		return cmp == null ? null : (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, cmp);
	}

	/** Escape in the dialog presses the button. */
	public static void addESCListener(JDialog dlg, JButton cmd)
	{
		dlg.getRootPane().registerKeyboardAction(e -> cmd.doClick(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** Centres the window over the window the component sits in (the screen if none). */
	public static void centerWindowOnWindow(Window w, Component cmp)
	{
		Window wOver = cmp == null ? null : (cmp instanceof Window ? (Window)cmp : SwingUtilities.getWindowAncestor(cmp));
		w.setLocationRelativeTo(wOver);
	}

	/** Sets the title of the tab that holds the component, in the nearest tabbed pane. */
	public static void setTabTitle(Component cmp, String strTitle)
	{
		for (Component c = cmp; c != null && c.getParent() != null; c = c.getParent())
		{
			if (c.getParent() instanceof JTabbedPane)
			{
				JTabbedPane tabs = (JTabbedPane)c.getParent();
				int nIndex = tabs.indexOfComponent(c);
				if (nIndex >= 0)
				{
					tabs.setTitleAt(nIndex, strTitle);
					return;
				}
			}
		}
	}
}
