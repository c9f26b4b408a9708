/*
 * Stands in for the host's print job (istad.chs.swing.PrinterJob). Plain stand-in: a target
 * "file:pdf:<path>" or "file:pdf2:<path>" writes one PDF of all the documents there,
 * "file:xls:", "file:xlsx:" or "file:excelxlsx:<path>" a spreadsheet (one sheet per document);
 * any other target (a paper printer) writes a PDF into the setting oasis.print.dir, else the
 * temp directory. Each names the file on standard output. A print given a window writes a file
 * target into oasis.print.dir when that is set, else shows the file (the system's viewer, or a
 * window naming it).
 */
package istad.chs.swing;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.print.templates.Document;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import norian.xls.XLSTableWriter;

public class PrinterJob
{
	String strTarget;

	public PrinterJob(UserContext context, Component cmp, String strTarget)
	{
		this.strTarget = strTarget;
	}

	/** Duplex printing: a paper printer's option, nothing to do for a file. */
	public void setFrontAndBack(boolean b)
	{
	}

	/** No dialogs are shown by this stand-in anyway. */
	public void setQuiet(boolean b)
	{
	}

	/** The written file is never opened in a viewer by this stand-in. */
	public void setLaunch(boolean b)
	{
	}

	public void print(Vector<?> docs) throws Exception
	{
		write(strTarget, docs);
	}

	public void closePrinter()
	{
	}

	/**
	 * The last argument (a host print option) is not used.
	 */
	public static void print(Component cmp, UserContext context, String strTarget, Document doc, boolean bOption) throws Exception
	{
		printForWindow(cmp, strTarget, Collections.singletonList(doc));
	}

	public static void print(Component cmp, UserContext context, String strTarget, Vector<?> docs, boolean bOption) throws Exception
	{
		printForWindow(cmp, strTarget, docs);
	}

	static void printForWindow(Component cmp, String strTarget, List<?> docs) throws Exception
	{
		int nPath = cmp != null && strTarget != null && strTarget.startsWith("file:") ? strTarget.indexOf(':', 5) + 1 : 0;
		if (nPath > 0 && DBLogin.getSetting("oasis.print.dir", null) != null)
			strTarget = strTarget.substring(0, nPath) + new File(getPrintDir(), new File(strTarget.substring(nPath)).getName()).getAbsolutePath();
		File file = write(strTarget, docs);
		if (cmp == null || QuickPrint.toFile()) return;
		try
		{
			Desktop.getDesktop().open(file);
		}
		catch (Exception ex)
		{
			JFrame frame = new JFrame("Printed " + file.getName());
			frame.getContentPane().add(new JLabel(file.getAbsolutePath()));
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setLocationRelativeTo(cmp);
			frame.setVisible(true);
		}
	}

	public static void print(UserContext context, Component cmp, String strTarget, Document doc, boolean bOption) throws Exception
	{
		write(strTarget, Collections.singletonList(doc));
	}

	static File write(String strTarget, List<?> docs) throws Exception
	{
		String strKind = "";
		String strPath = "";
		if (strTarget != null && strTarget.startsWith("file:") && strTarget.indexOf(':', 5) > 0)
		{
			strKind = strTarget.substring(5, strTarget.indexOf(':', 5)).toLowerCase();
			strPath = strTarget.substring(strTarget.indexOf(':', 5) + 1);
		}
		boolean bSheet = strKind.contains("xls") || strKind.contains("excel");
		File file;
		if (strPath.length() > 0)
		{
			file = new File(strPath);
		}
		else
		{
			file = File.createTempFile("print-", bSheet ? ".xlsx" : ".pdf", getPrintDir());
		}
		System.out.println("Printed " + strTarget + " to " + file.getAbsolutePath());
		if (bSheet)
		{
			XLSTableWriter xls = new XLSTableWriter();
			for (int nSheet = 0; nSheet < docs.size(); nSheet++)
			{
				toDocument(docs.get(nSheet)).writeXLS(xls, nSheet);
			}
			xls.save(file);
			return file;
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			com.lowagie.text.Document pdf = new com.lowagie.text.Document(PageSize.LETTER, 36, 36, 36, 36);
			PdfWriter.getInstance(pdf, out);
			for (Object o : docs)
			{
				Document doc = toDocument(o);
				pdf.setPageSize(doc.isLandscape() ? PageSize.LETTER.rotate() : PageSize.LETTER);
				if (pdf.isOpen())
				{
					pdf.newPage();
				}
				else
				{
					pdf.open();
				}
				doc.writePDF(pdf);
			}
			if (!pdf.isOpen())
			{
				pdf.open();
				pdf.add(new Paragraph("(nothing to print)"));
			}
			pdf.close();
		}
		return file;
	}

	static Document toDocument(Object o) throws Exception
	{
		if (o instanceof Document)
		{
			return (Document) o;
		}
		Document doc = new Document("Print", null);
		doc.setData("Title", String.valueOf(o));
		return doc;
	}

	static File getPrintDir()
	{
		String strDir = DBLogin.getSetting("oasis.print.dir", null);
		File dir = new File((strDir != null) ? strDir : System.getProperty("java.io.tmpdir"));
		dir.mkdirs();
		return dir;
	}
}
