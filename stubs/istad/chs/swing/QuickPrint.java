/*
 * Stands in for the host's quick print (istad.chs.swing.QuickPrint). Plain stand-in: shows the
 * table in a window titled with the given title; when headless, or when the setting
 * oasis.print.dir is set, writes it as a PDF into that directory (else the temp directory).
 */
package istad.chs.swing;

import istad.chs.DBLogin;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class QuickPrint
{
	public static void activate(Component cmp, String strTitle, TableModel model)
	{
		if (toFile())
		{
			try
			{
				Document doc = new Document(strTitle, null);
				doc.setData("Title", strTitle);
				doc.setData("TABLE", toDynamicTable(model));
				File file = PrinterJob.write("file:pdf:" + newFile(strTitle).getAbsolutePath(), Collections.singletonList(doc));
				System.out.println("QuickPrint: " + file.getAbsolutePath());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return;
		}
		JFrame frame = new JFrame(strTitle);
		frame.getContentPane().add(new JScrollPane(new JTable(model)));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(900, 500);
		frame.setLocationRelativeTo(cmp);
		frame.setVisible(true);
	}

	/**
	 * Asks where to print (a PrinterJob target); null when cancelled. Headless or with
	 * oasis.print.dir set, it answers a new PDF file there without asking.
	 */
	public static String activate(Component cmp, String strTitle)
	{
		String strTarget = "file:pdf:" + newFile(strTitle).getAbsolutePath();
		if (toFile())
		{
			return strTarget;
		}
		Object o = JOptionPane.showInputDialog(cmp, "Print to (file:pdf:<path>, file:xlsx:<path> or a printer name):", strTitle,
				JOptionPane.QUESTION_MESSAGE, null, null, strTarget);
		return (o == null) ? null : o.toString();
	}

	static boolean toFile()
	{
		return GraphicsEnvironment.isHeadless() || DBLogin.getSetting("oasis.print.dir", null) != null;
	}

	static File newFile(String strTitle)
	{
		String strName = String.valueOf(strTitle).replaceAll("[^A-Za-z0-9._-]+", "_");
		return new File(PrinterJob.getPrintDir(), strName + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".pdf");
	}

	static DynamicTable toDynamicTable(TableModel model)
	{
		if (model instanceof DynamicTable)
		{
			return (DynamicTable) model;
		}
		DynamicTable dt = new DynamicTable(model.getColumnCount());
		for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
		{
			dt.setHeader(nCol, model.getColumnName(nCol));
		}
		for (int nRow = 0; nRow < model.getRowCount(); nRow++)
		{
			dt.addRow();
			for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
			{
				dt.set(nCol, model.getValueAt(nRow, nCol));
			}
		}
		return dt;
	}
}
