/*
 * Plain stand-in shared by the host's dialogs and editors that this module only opens: a
 * window titled with what it stands for, listing the arguments it was given.
 */
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StandIn
{
	public static JFrame show(String strTitle, Object... args)
	{
		StringBuilder sb = new StringBuilder(strTitle + "\n");
		for (Object o : args) sb.append(o instanceof Component ? ((Component)o).getClass().getName() : String.valueOf(o)).append('\n');
		System.err.println("[stand-in] " + sb.toString().trim().replace('\n', ' '));
		if (GraphicsEnvironment.isHeadless()) return null;
		JFrame frame = new JFrame(strTitle);
		frame.getContentPane().add(new JScrollPane(new JTextArea(sb.toString(), 10, 50)));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}
}
