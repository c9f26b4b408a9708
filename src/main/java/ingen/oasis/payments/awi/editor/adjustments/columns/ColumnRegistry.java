package ingen.oasis.payments.awi.editor.adjustments.columns;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_DEDUCTION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/**
 * Keeps adjustment columns in a list, in registration order, and by name in a map; dropdown
 * sources have their own map.
 */
public class ColumnRegistry {
   ArrayList<PaymentAdjustmentsColumnDefinition> alAdjustments = new ArrayList<PaymentAdjustmentsColumnDefinition>();

   HashMap<String, PaymentAdjustmentsColumnDefinition> hsAdjustments = new HashMap<String, PaymentAdjustmentsColumnDefinition>();
   HashMap<String, DropdownSource> hsDropdownSource = new HashMap<String, DropdownSource>();

   //
   //  Add new PaymentAdjustmentsColumnDefinition here when you add a new "Column"
   //  which will show up as a column in the Payment Adjustments on the Payment Editor
   //
   public ColumnRegistry() {
      // This order is the order cells are written, updates are matched and column CSS is listed.
      addColumn(new AccountID());
      addColumn(new Amount());
      addColumn(new Description());
      addColumn(new InvoiceNumber());
      addColumn(new PONumber());
   }

   /**
    * A duplicate name replaces the map entry but adds a second list entry, so both copies are
    * still iterated.
    */
   public final void addColumn(PaymentAdjustmentsColumnDefinition cd) {
      hsAdjustments.put(cd.getName(), cd);
      alAdjustments.add(cd);
   }

   //
   //  Add new DropdownSource to the dropdown source registry.
   //
   public final void addColumn(DropdownSource cd) {
      hsDropdownSource.put(cd.getName(), cd);
   }

   /**
    * Sorted for the client, unlike the registration order used everywhere else here.
    */
   public String[] getAdjustmentColumnNames() {
      //
      //  We sort the names on return to the client.
      //
      return norian.util.HashMap.getAndSortKeys(hsAdjustments);
   }

   //
   //  This method is used to generate the JSON content from a CHSC_PAYMENT_DEDUCTION
   //  which is then sent to the Browser for display.  Then it is up to the
   //  browser to parse this response and correctly lay out the data.
   //
   public void getRowValue(UserContext context, JObject jo, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, boolean bIncludeAnnotations) {
      for (PaymentAdjustmentsColumnDefinition cd : alAdjustments) {
         JObject joCell = new JObject();
         jo.set(cd.getName(), joCell);

         // getCellValue must run before getEditable below, because it is the step that may set the
         // column's editable flag.
         cd.getCellValue(context, joCell, payment, adjustment, bIncludeAnnotations);

         //
         //  By default, when returned, the cell is Not Selected and Not Editing.
         //
         joCell.set("selected", false);
         joCell.set("editing", false);

         //
         //  Cells that are not editable (e.g. the payment is posted) get a grey background.
         //
         joCell.set("editable", cd.getEditable());
         // "N" is the only value that gets the grey background; any other flag leaves the cell
         // unstyled.
         if ( NString.equals(cd.getEditable(), "N") ) {
            joCell.set("background", "#D1D1D1");
         }
      }
   }

   //
   //  This method applies the updateRequest() sent from the client.  It updates
   //  the first column with a new value within the row strRowID identified
   //  by the "rowkey".
   //
   public void applyUpdate(UserContext context, String strRowID, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment, UpdateRequest upr) {
      //
      //  Do we have an update for this line?  If there is not then we simply do
      //  nothing.
      //
      if ( upr.hasUpdateForRow(strRowID) ) {
         // Only the first column in registration order with a value for this row is applied; any
         // other changed cells are skipped.
         for (PaymentAdjustmentsColumnDefinition cd : alAdjustments) {
            // Cell keys are the row ID, an underscore and the column name, e.g. "R7_Amount".
            String strValue = upr.getUpdatedCellValue(strRowID + "_" + cd.getName());
            if ( strValue != null ) {
               cd.setCellValue(context, payment, adjustment, strValue);
               break;
            }
         }
      }
   }

   //
   //  This method applies the data returned by the client when the user updated a single cell.
   //    jColumn = { name: xxxx, row: yyyy, value: zzzz }
   //
   public void applyUpdate(UserContext context, List<String> alSignatures, JObject jColumn, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment) {
      for (PaymentAdjustmentsColumnDefinition cd : alAdjustments) {
         // An unknown column name matches nothing, so no value is set and no signature is added.
         if ( NString.equals(jColumn.getStringForKey("name"), cd.getName()) ) {
            cd.setCellValue(context, payment, adjustment, jColumn.getStringForKey("value"));

            //
            //  Add a "Signature" of this record to the signature list.
            //
            String strSignature = adjustment.getPaymentID() + "_" + cd.getName();
            // e.g. payment ID 42 and column Amount give the signature "42_Amount".
            alSignatures.add(strSignature);
            break;
         }
      }
   }

   //
   //  This method is called to get the value of the named column for an adjustment.
   //
   public String getColumnValue(UserContext context, JObject jColumn, CHSC_PAYMENT payment, CHSC_PAYMENT_DEDUCTION adjustment) {
      // Stays null when no column has the requested name.
      String strValue = null;

      for (PaymentAdjustmentsColumnDefinition cd : alAdjustments) {
         if ( NString.equals(jColumn.getStringForKey("name"), cd.getName()) ) {
            JObject jValue = new JObject();
            // Annotations are off here, and this call can still switch the column's editable flag.
            cd.getCellValue(context, jValue, payment, adjustment, false);
            strValue = jValue.getStringForKey("value");
            break;
         }
      }

      return strValue;
   }

   public JArray getColumnCSS() {
      JArray ja = new JArray();

      for (PaymentAdjustmentsColumnDefinition cd : alAdjustments) {
         {
            JObject jo = new JObject();
            ja.add(jo);

            jo.set("name", cd.getName() );
            jo.set("width", ""+cd.getDefaultWidth() );

            // Types not listed, such as "Text", get no halign key.
            switch ( cd.getColumnType() ) {
               case "Date":        jo.set("halign", "right");      break;
               case "Text-Centered": jo.set("halign", "center");     break;
               case "Boolean":     jo.set("halign", "center");     break;
               case "Number":      jo.set("halign", "right");      break;
               case "Currency":    jo.set("halign", "right");      break;
               case "Percentage":  jo.set("halign", "right");      break;
            }

            jo.set("dropdown", isDropdownSource(cd));
            jo.set("searchclass", cd.getDropdownClass());
            jo.set("shown", true);
            jo.set("dataType", cd.getColumnType());

            jo.set("colspan", 1);
            jo.set("rowspan", 1);

            jo.set("selected", false);
            jo.set("index", -1);
         }
      }

      return ja;
   }

   public PaymentAdjustmentsColumnDefinition getPaymentAdjustmentsColumnDefinition(String strColumn) {
      return hsAdjustments.get(strColumn);
   }


   public boolean isDropdownSource(ColumnDefinition column) {
      return !NString.isBlank(column.getDropdownClass());
   }

   public DropdownSource getDropdownSource(String strColumn) {
      return hsDropdownSource.get(strColumn);
   }


   /**
    * Returns the live list, not a copy, so caller changes affect this registry.
    */
   public ArrayList<PaymentAdjustmentsColumnDefinition> getAdjustmentColumns() {
      return alAdjustments;
   }

}
