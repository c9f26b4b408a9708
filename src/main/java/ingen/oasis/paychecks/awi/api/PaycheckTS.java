/*
 * Returns one paycheck as nested JSON: its documents, each with check number, account and linked
 * invoices, and each invoice with its number and formatted amounts. process checks DBID and
 * PaycheckID and loads the paycheck. It then calls getPaycheckJSON, which calls getDocumentJSON
 * for each document, which calls getInvoiceJSON for each link. The Quote held in field q is set at
 * the start of every process call and read by getInvoiceJSON, so the builders rely on process
 * having run first. A "help" request instead returns a field map from getHelpJSON shaped like the
 * real output.
 */
package ingen.oasis.paychecks.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.payments2.data.PMT_PAYCHECK;
import ingen.oasis.payments2.data.PMT_PAYCHECKLINK;
import ingen.oasis.payments2.data.PMT_PAYCHECK_DOCUMENT;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.NString;
import norian.util.Styles;

public class PaycheckTS implements IProcessAPI
  {
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
    throws Exception
    {
    UserContext context = ctx.getUserContext();
    // Set on every call, even for help requests, from the user context's connection.
    q = Quote.getInstance(context.getAnyConnection());
    // Only the presence of the "help" key matters here; its value is ignored.
    if (jRequest.hasKey("help"))
      jResponse.set("help", getHelpJSON());
    else
      {
      String strDBID = jRequest.getStringForKey("DBID");
      // A PaycheckID that parses to 0 is treated as missing by the check below, so ID 0 is never
      // looked up.
      int nPaycheckID = norian.math.Integer.parse(jRequest.getStringForKey("PaycheckID"));
      // Errors are reported under "Exception" in the response rather than thrown, and no
      // "PaycheckTS" key is set in that case.
      if (NString.isBlank(strDBID) || nPaycheckID == 0)
        jResponse.set("Exception", "Missing DBID or PaycheckID");
      else
        {
        PMT_PAYCHECK pay = PMT_PAYCHECK.getPaycheck(context, strDBID, nPaycheckID);
        if (pay == null)
          jResponse.set("Exception", "paycheck not found");
        else
          {
          // The result is an array holding exactly one paycheck object, for example
          // {"PaycheckTS":[{"Documents":[...]}]}.
          JBigArray aLR = new JBigArray();
          jResponse.set("PaycheckTS", aLR);

          aLR.add(getPaycheckJSON(context, pay));
          }
        }
      }
    return jResponse;
    }

  /**
   * Quote used to build SQL literals; assigned per process call and read by getInvoiceJSON.
   */
  Quote q;

  /**
   * Builds {"Documents":[...]} with one entry per document, in the order getDocuments yields them;
   * the paycheck adds no fields of its own. A paycheck with no documents yields an empty Documents
   * array.
   */
  JObject getPaycheckJSON(UserContext context, PMT_PAYCHECK pay) throws SQLException
    {
    JObject joPaycheck = new JObject();
    JArray jaDocuments = new JArray();
    joPaycheck.set("Documents", jaDocuments);

    for (PMT_PAYCHECK_DOCUMENT doc : pay.getDocuments(context))
        jaDocuments.add(getDocumentJSON(context,doc));

    return joPaycheck;
    }

  /**
   * One object per document with CheckNumber, AccountID and an Invoices array holding one entry
   * per link from getLinks; a document with no links gets an empty Invoices array.
   */
  JObject getDocumentJSON(UserContext context, PMT_PAYCHECK_DOCUMENT doc) throws SQLException
    {
    JObject joDocument = new JObject();
    JArray jaInvoices = new JArray();

    joDocument.set("CheckNumber", doc.getCheckNumber());
    joDocument.set("AccountID", doc.getAccountID());
    joDocument.set("Invoices", jaInvoices);

    for(PMT_PAYCHECKLINK link : doc.getLinks())
      {
      jaInvoices.add(getInvoiceJSON(context, link));
      }

    return joDocument;
    }

  /**
   * Looks up the invoice number with one query per link, so a paycheck with 2 documents of 3 links
   * each issues 6 queries. The invoice DBID is passed through q.quote, while the numeric InvoiceID
   * is appended as it is.
   */
  JObject getInvoiceJSON(UserContext context, PMT_PAYCHECKLINK link) throws SQLException
    {
    JObject joInvoice = new JObject();
    String strInvoiceNumber = SQL.getString(context.getAnyConnection(),
           "SELECT InvoiceNumber "
        + " FROM CHSC_INVOICE "
        + " WHERE DBID = " + q.quote(link.getInvoiceDBID())
        + " AND InvoiceID = " + link.getInvoiceID());

    joInvoice.set("InvoiceNumber",strInvoiceNumber);
    joInvoice.set("InvoiceDBID",link.getInvoiceDBID());
    joInvoice.set("InvoiceID",link.getInvoiceID());
    joInvoice.set("Notes",link.getNotes());
    // OrderSplit is the only value formatted with P2Format100; every amount after it, including
    // the three percentages, goes through CFormat, so all of them are sent as formatted strings.
    joInvoice.set("OrderSplit",Styles.getInstance().P2Format100(link.getOrderSplit()));
    joInvoice.set("MaterialCost",Styles.getInstance().CFormat(link.getMaterialCost()));
    joInvoice.set("MaterialSell",Styles.getInstance().CFormat(link.getMaterialSell()));
    joInvoice.set("FreightCost",Styles.getInstance().CFormat(link.getFreightCost()));
    joInvoice.set("FreightSell",Styles.getInstance().CFormat(link.getFreightSell()));
    joInvoice.set("RestockCost",Styles.getInstance().CFormat(link.getRestockCost()));
    joInvoice.set("RestockSell",Styles.getInstance().CFormat(link.getRestockSell()));
    joInvoice.set("MiscCost",Styles.getInstance().CFormat(link.getMiscCost()));
    joInvoice.set("MiscSell",Styles.getInstance().CFormat(link.getMiscSell()));
    joInvoice.set("Tax",Styles.getInstance().CFormat(link.getTax()));
    joInvoice.set("EstCommission",Styles.getInstance().CFormat(link.getEstCommission()));
    joInvoice.set("EstOverage",Styles.getInstance().CFormat(link.getEstOverage()));
    joInvoice.set("Received",Styles.getInstance().CFormat(link.getReceived()));
    joInvoice.set("ReceivedNow",Styles.getInstance().CFormat(link.getReceivedNow()));
    joInvoice.set("Receivable",Styles.getInstance().CFormat(link.getReceivable()));
    joInvoice.set("SalesCredit",Styles.getInstance().CFormat(link.getSalesCredit()));
    joInvoice.set("CommissionCredit",Styles.getInstance().CFormat(link.getCommissionCredit()));
    joInvoice.set("OverageCredit",Styles.getInstance().CFormat(link.getOverageCredit()));
    joInvoice.set("MarginCredit",Styles.getInstance().CFormat(link.getMarginCredit()));
    joInvoice.set("CommissionPercent",Styles.getInstance().CFormat(link.getCommissionPercent()));
    joInvoice.set("OveragePercent",Styles.getInstance().CFormat(link.getOveragePercent()));
    joInvoice.set("MarginPercent",Styles.getInstance().CFormat(link.getMarginPercent()));
    joInvoice.set("CommissionTake",Styles.getInstance().CFormat(link.getCommissionTake()));
    joInvoice.set("OverageTake",Styles.getInstance().CFormat(link.getOverageTake()));
    joInvoice.set("MarginTake",Styles.getInstance().CFormat(link.getMarginTake()));
    
    return joInvoice;
    }

  /**
   * Returns a fixed description of the output shape: {"PaycheckTS":{"Documents":[AccountID,
   * CheckNumber, {"Invoices":[...]}]}}, where each field entry is {name, type}. The document
   * fields and the nested invoice list share one array rather than sitting under separate keys.
   */
  private JObject getHelpJSON()
    {
    JObject joHelp = new JObject();
    JObject joPaycheck = new JObject();
    JArray jaDocumentFields = new JArray();
    JArray jaInvoiceFields = new JArray();
    JObject jo = new JObject();
    jo.set("name", "AccountID");
    jo.set("type", "text");
    jaDocumentFields.add(jo);
    jo = new JObject();
    jo.set("name", "CheckNumber");
    jo.set("type", "text");
    jaDocumentFields.add(jo);

    // Invoice entries use the same names, in the same order, that getInvoiceJSON sets, so a field
    // added there needs a matching entry here.
    JObject joInvoice = new JObject();
    joInvoice.set("name", "InvoiceNumber");
    joInvoice.set("type", "text");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "InvoiceDBID");
    joInvoice.set("type", "text");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "InvoiceID");
    joInvoice.set("type", "number");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "Notes");
    joInvoice.set("type", "text");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    // OrderSplit is typed "number"; every field after it, including the percentages, is typed
    // "currency", matching the CFormat calls in getInvoiceJSON.
    joInvoice.set("name", "OrderSplit");
    joInvoice.set("type", "number");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MaterialCost");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MaterialSell");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "FreightCost");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "FreightSell");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "RestockCost");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "RestockSell");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MiscCost");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MiscSell");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "Tax");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "EstCommission");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "EstOverage");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "Received");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "ReceivedNow");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "Receivable");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "SalesCredit");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "CommissionCredit");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "OverageCredit");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MarginCredit");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "CommissionPercent");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "OveragePercent");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MarginPercent");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "CommissionTake");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "OverageTake");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    joInvoice = new JObject();
    joInvoice.set("name", "MarginTake");
    joInvoice.set("type", "currency");
    jaInvoiceFields.add(joInvoice);
    // The invoice field list is wrapped in an object and appended after the two document fields,
    // so it becomes the third element of Documents.
    jo = new JObject();
    jo.set("Invoices", jaInvoiceFields);
    jaDocumentFields.add(jo);

    joPaycheck.set("Documents", jaDocumentFields);
    joHelp.set("PaycheckTS",joPaycheck);
    return joHelp;
    }
  }
