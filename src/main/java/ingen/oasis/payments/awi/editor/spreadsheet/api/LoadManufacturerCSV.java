/*
 * Imports a comma- or tab-delimited file of invoice numbers and paid amounts into an unposted
 * payment and returns a report of the result. update reads each line, sets the paid amount on the
 * payment line of each invoice it finds and updates the closure for that line. It records every
 * line as Found, NOT FOUND or ERROR in a five-column table. After the last line the payment is
 * saved and committed once, and the table is printed through a QuickPrint template to a temporary
 * PDF or Excel file whose path and name go back in the response.
 */
package ingen.oasis.payments.awi.editor.spreadsheet.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.payments.awi.editor.api.BasePaymentEditorAxiosApi;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.payments.UpdateClosure;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.sql.SQLException;

import norian.io.Delimited;
import norian.io.TempFile;
import norian.json.JDialog;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Styles;

public class LoadManufacturerCSV extends BasePaymentEditorAxiosApi {

	/**
	 * Column positions in the report table; the input file itself is read by the fixed positions 0
	 * for the invoice and 1 for the amount.
	 */
	private static final int COL_Invoice = 0;
	private static final int COL_Paid = 1;
	private static final int COL_Status = 2;
	private static final int COL_PO = 3;
	private static final int COL_Expected = 4;

	private static final int COLS = 5;

	/**
	 * Built on first use by loadClosure and then kept for every later call on this instance.
	 */
	private UpdateClosure closure = null;

	private final Styles styles = Styles.getInstance();

	@Override
	public JObject get(APIContext ctx, JObject jResponse, JObject jRequest, CHSC_PAYMENT payment) throws Exception {
		// No read is offered here; the response goes back unchanged.
		return jResponse;
	}

	private CHSC_MANUFACTURERS getManufacturer(UserContext context, CHSC_PAYMENT payment) throws SQLException {
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, payment.getManufacturerID());
	}

	private void loadClosure(UserContext context, CHSC_PAYMENT payment) throws Exception {
		if (closure == null) {
			closure = new UpdateClosure(context, getManufacturer(context, payment), payment);
		}
	}

	// this is import
	@Override
	public JObject update(APIContext ctx, JObject jResponse, JObject jRequest, MimeMessage mm, CHSC_PAYMENT payment) throws Exception {

		if (!payment.isPosted()) {
			File file = mm.findFile();

			if (file != null) {
				loadClosure(ctx.getUserContext(), payment);
				DynamicTable dt = new DynamicTable(COLS);
				dt.setHeader(COL_Invoice, "Invoice#");
				dt.setHeader(COL_Paid, "Paid");
				dt.setHeader(COL_Status, "Status");
				dt.setHeader(COL_PO, "PO#");
				dt.setHeader(COL_Expected, "Expected");
				FileReader fr = new FileReader(file);
				Delimited del = new Delimited(fr);
				// Every line, the first included, is read as data, so a header line is reported
				// like any other line.
				del.setDelmimeters(",\t");
				while (del.readLine() != null) {
					try {
						// The row is added before parsing so the catch block below has a row to
						// write into when the invoice or amount can't be read.
						dt.addRow("");
						String strInvoice = del.get(0);
						BigDecimal bdPaid = del.getBigDecimal(1);

						CHSC_INVOICE invoice = payment.getInvoice(strInvoice);
						if (invoice != null) {
							// The invoice's row index on the payment selects both its payment line
							// and the closure entry that is updated.
							int nInvoice = payment.getRow(strInvoice);
							CHSC_PAYMENTLINK link = payment.getLine(nInvoice);
							link.setAmountPaid(bdPaid);
							closure.updateCloseure(nInvoice, true);

							dt.set(COL_Invoice, invoice.getInvoiceNumber());
							dt.set(COL_Paid, styles.CFormat(bdPaid));
							dt.set(COL_Status, "Found");
							dt.set(COL_PO, invoice.getRelatedOrder());
							dt.set(COL_Expected, styles.CFormat(invoice.getExpectedEarnings(ctx.getUserContext())));
						} else {
							dt.set(COL_Invoice, strInvoice);
							dt.set(COL_Paid, styles.CFormat(bdPaid));
							dt.set(COL_Status, "NOT FOUND");
						}

					} catch (Exception ex) {
						// The raw text of both fields is shown, since the amount may be what
						// failed to parse.
						dt.set(COL_Invoice, del.get(0));
						dt.set(COL_Paid, del.get(1));
						dt.set(COL_Status, "ERROR");
					}
				}
				del.close();

				// Listeners fire, the payment is saved and the transaction commits once, after
				// every line has been applied.
				payment.fireListeners();
				payment.save(ctx.getConnection());
				ctx.getUserContext().commit();

				Document doc;
				// The table is built with exactly COLS columns; only a wider table would take the
				// landscape template.
				if (dt.getColumnCount() > COLS) {
					doc = ingen.oasis.documents.Document.getDocumentOld(ctx.getUserContext(), "QuickPrintLandscape.xml");
				} else {
					doc = ingen.oasis.documents.Document.getDocumentOld(ctx.getUserContext(), "QuickPrint.xml");
				}

				doc.setData("QuickPrint", "Payment CSV Load");
				doc.setData("today", styles.DFormat(ctx.getUserContext().getDBTime()));
				doc.setData("user", ctx.getUserContext().getUser());
				doc.setData("Territory", ctx.getUserContext().getAssignedTerritory());
				doc.setData("OutputFooter", ctx.getUserContext().getAssignedTerritory().getOutputFooter());
				doc.setData("OutputHeader", ctx.getUserContext().getAssignedTerritory().getOutputHeader());
				doc.setData("TABLE", dt);

				String strOuputTo = getQueryParam(ctx, "output");
				File fileOut;
				String strPrinter;

				// Any output value other than EXCEL, PDF included, produces a PDF.
				switch (strOuputTo.toUpperCase()) {
					case "EXCEL": {
						fileOut = TempFile.createTempFile("PaymentCSVLoad.xlsx");
						strPrinter = "file:excelxlsx:";
						break;
					}
					case "PDF":
					default: {
						fileOut = TempFile.createTempFile("PaymentCSVLoad.pdf");
						strPrinter = "file:pdf2:";
						break;
					}
				}

				// The printer string is the output format followed by the file path, so the
				// document is rendered into the temporary file created above.
				PrinterJob.print(ctx.getUserContext(), null, strPrinter + fileOut.getAbsolutePath(), doc, false);
				jResponse.set("FilePath", fileOut.getAbsolutePath());
				jResponse.set("FileName", fileOut.getName());

			} else {
				JDialog.msg(jResponse, "File upload error", "Unable to process file upload");
			}
		} else {
			JDialog.msg(jResponse, "Cannot process", "Payment is already posted");
		}

		return jResponse;
	}

}
