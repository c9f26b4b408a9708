/*
 * Plain stand-in for the host's question box: a modal dialog with the buttons named by the bits
 * of nButtons (1 OK, 2 Yes, 4 No, 8 Cancel; 14 is Yes/No/Cancel), answering the bit of the
 * button pressed, or 0 when the box is closed otherwise (or no screen is available).
 * For tests: when the setting oasis.question.answer is set, nothing is shown and its
 * number is the answer.
 */
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class Question
{
	public static int question(Component cmp, String strTitle, String strText, int nButtons)
	{
		String strAnswer = istad.chs.DBLogin.getSetting("oasis.question.answer", null);
		if (strAnswer != null)
			return Integer.parseInt(strAnswer.trim());
		if (GraphicsEnvironment.isHeadless())
			return 0;
		String[] astrCaptions = { "OK", "Yes", "No", "Cancel" };
		List<String> alCaptions = new ArrayList<String>();
		List<Integer> alBits = new ArrayList<Integer>();
		for (int n = 0; n < astrCaptions.length; n++)
		{
			if ((nButtons & (1 << n)) != 0)
			{
				alCaptions.add(astrCaptions[n]);
				alBits.add(1 << n);
			}
		}
		Object[] options = alCaptions.toArray();
		int nChoice = JOptionPane.showOptionDialog(cmp, strText, strTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options.length > 0 ? options[0] : null);
		return nChoice < 0 || nChoice >= alBits.size() ? 0 : alBits.get(nChoice);
	}
}
