/*
 * Plain stand-in for the host's AWI page: it reads the page's layout XML from beside the page
 * class (see nww.controls.Container) and, when opened, builds a plain Swing panel of the controls
 * it names, bound to the page's data; buttons reach actionPerformed. A layout whose "output"
 * attribute names an IDoOutput class gets the host's Output... button: it asks for a file and
 * runs the output job that writes it.
 */
package ingen.oasis.core.awi;

import istad.swing.Message;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import norian.util.WaitForMeMonitor;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.controls.Container;

import istad.chs.UserContext;

import javax.swing.JComponent;

public class Panel implements ActionListener
{
	final Container root;
	protected ControlRegistry registry;

	public Panel(String strLayout)
	{
		root = Container.load(getClass(), strLayout, null);
	}

	/** The layout's root panel (an IControlNWW), not yet built. */
	public Object getNWWComponent()
	{
		return root;
	}

	/** The open page's controls; null before open. */
	public IControlRegistry getControlRegistry()
	{
		return registry;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	public String getTitle()
	{
		String str = root.getAttribute("title");
		return str == null ? getClass().getSimpleName() : str;
	}

	/**
	 * Builds the page for the user and URI: its data (the layout's "data" class, or a plain one),
	 * its controls and their bound values, and the Swing panel that shows them. crBasePage is the
	 * page a dialog is opened from, or null.
	 */
	public JComponent open(UserContext context, String strURI, IControlRegistry crBasePage) throws Exception
	{
		registry = new ControlRegistry();
		registry.setUserContext(context);
		registry.setBasePage(crBasePage);
		IControlData cd = root.newControlData();
		if (cd != null)
		{
			cd.setContext(context);
			registry.setControlData(cd);
		}
		registry.getControlData().setURI(strURI);
		registry.setActionListener(this);
		root.initControl(new ContentFactory(new ControlSuppression(context, null), null), registry, new OCSS_StyleSet());
		root.bind(registry.getControlData());
		JComponent cmp = root.getComponent();
		if (root.getAttribute("output") != null)
		{
			JButton cmdOutput = new JButton("Output...");
			cmdOutput.addActionListener(e -> output(context, cmp));
			cmp.add(cmdOutput, BorderLayout.SOUTH);
		}
		return cmp;
	}

	void output(UserContext context, JComponent cmp)
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Output");
		if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION) return;
		File file = fc.getSelectedFile();
		try
		{
			IDoOutput output = (IDoOutput)Class.forName(root.getAttribute("output")).getDeclaredConstructor().newInstance();
			String strType = file.getName().substring(file.getName().lastIndexOf('.') + 1).toUpperCase();
			output.getProcess(registry, new WaitForMeMonitor(), strType, null, file).run(context);
		}
		catch (Exception ex)
		{
			Message.msg(cmp, "Output", ex);
		}
	}
}
