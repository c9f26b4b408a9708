/*
 * Backs a purchase-order search in the payment editor, dispatched on the "api" query parameter.
 * "GetRecentPONumber" returns the last searched PO number from user preferences. "RefreshSearch"
 * finds orders matching a manufacturer, a customer and a PO number prefix, and builds a
 * seven-column table of them. It then stores the searched number back into preferences, so the
 * next GetRecentPONumber call returns it. Any other or blank api value returns the response
 * unchanged.
 */
package ingen.oasis.payments.awi.editor.popick.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class POFindAndPickService extends BaseAxiosApi
{
	private String API_KEY = "api";
	private String URI_KEY = "uri";

	public JObject process(APIContext ctx, IMonitor monitor, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		String strAPI = getQueryParam(ctx,API_KEY);
		getQueryParam(ctx,URI_KEY);

		if (!NString.isBlank(strAPI))
		{
			switch (strAPI)
			{
				case "GetRecentPONumber":
				{
					// Defaults to an empty string when no search has been saved yet.
					String strRecentPONumber = ctx.getUserContext().getUserPreferences(null).get("istad.chs.payments.POFindAndPick.OrderNumber","");
					response.set("PONumber",strRecentPONumber);
					break;
				}
				case "RefreshSearch":
				{
					JObject jData = getRequest(request);

					// Extract the manufacturer ID, customer ID and PO number value
					String strManufacturerID = jData.getStringForKey("manufacturerID");
					// Blank manufacturer and customer IDs become null before the lookup; the PO
					// number gets no such treatment.
					if (NString.isBlank(strManufacturerID)) strManufacturerID = null;
					String strCustomerID = jData.getStringForKey("customerID");
					if (NString.isBlank(strCustomerID)) strCustomerID = null;
					String strPONumber = jData.getStringForKey("poNumber");
					// Before matching, the PO number has each '.', '/', '-' and '_' replaced by
					// '%' and a trailing '%' added, so "12-34/5" is searched as "12%34%5%". The
					// final argument is 2 when isResell is set and -1 otherwise.
					boolean bResell = jData.getBooleanForKey("isResell");

					// Find the matching orders, falling back to the child manufacturers
					CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(ctx.getUserContext(),strManufacturerID,false,strCustomerID,false,strPONumber.replace('.','%').replace('/','%').replace('-','%').replace('_','%')+"%",bResell?2:-1);

					// When the manufacturer itself has no match, each child manufacturer is tried
					// in turn with the same criteria. The loop stops at the first one that returns
					// rows, so the results never mix manufacturers.
					if (pos==null||pos.length==0)
					{
						CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getChildManufacturers(ctx.getUserContext(),strManufacturerID);
						for (CHSC_MANUFACTURERS mfg: mfgs)
						{
							pos = CHSC_PO_Factory.getInstance().getMatchingRows(ctx.getUserContext(),mfg.getManufacturerID(),false,strCustomerID,false,strPONumber.replace('.','%').replace('/','%').replace('-','%').replace('_','%')+"%",bResell?2:-1);
							if (pos!=null&&pos.length>0) break;
						}
					}

					// Add the columns and orders to the response
					JArray jArr = new JArray();
					// Every column, Date, Price and Comm included, is declared as text with
					// ascending sort. The same names are the keys set on each order row below.
					String[] arrTextFields = {"Customer","MFG","PO Number","User","Date","Price","Comm"};
					for (String strField: arrTextFields)
					{
						TableColumnJson jColumn = new TableColumnJson(strField,ColumnSortOrder.ASC,ColumnDefinition.TEXT);
						jArr.add(jColumn.getJson());
					}
					response.set("Columns",jArr);

					// Grab the orders
					boolean bHasData = false;
					// With no orders, "Orders" is left out entirely and only "HasData" false is
					// sent.
					if (pos!=null&&pos.length>0)
					{
						bHasData = true;

						JArray jaOrders = new JArray();

						for (int nOrder=0; nOrder<pos.length; nOrder++)
						{
							CHSC_PO po = pos[nOrder];
							JObject jOrder = new JObject();

							// Add the URI and mark the row as not selected
							URICreator uri = new URICreator(po);
							jOrder.set("uri",uri.getURI());
							jOrder.set("selected",false);

							// The checks run in this order, so a commissioned PO is labelled
							// "commissioned" even if it is also a consolidation, buy or sell. A PO
							// matching none of them gets an empty type.
							String strOrderType = "";
							if (po.isCommissioned()) strOrderType = "commissioned";
							else if (po.isConsolidation()) strOrderType = "consolidation";
							else if (po.isBuy()) strOrderType = "vendor";
							else if (po.isSell()) strOrderType = "customer";
							jOrder.set("type",strOrderType);

							// Setup the style
							String tableDataKeyId = "rowId:"+nOrder+";columnId:";
							String strStyle = "max-width: 350px;text-wrap: nowrap;overflow: hidden;text-overflow: ellipsis;";

							// Add the table cell data object
							jOrder.set("Customer",new TableDataJson(tableDataKeyId+"Customer", po.getDistributorID(),null,strStyle,null).getJson());
							jOrder.set("MFG",new TableDataJson(tableDataKeyId+"MFG", po.getManufacturerID(),null,strStyle,null).getJson());
							jOrder.set("PO Number",new TableDataJson(tableDataKeyId+"PO Number", po.getPONumber(),null,strStyle,null).getJson());
							jOrder.set("User",new TableDataJson(tableDataKeyId+"User", po.getCreateUserID(),null,strStyle,null).getJson());
							jOrder.set("Date",new TableDataJson(tableDataKeyId+"Date", po.getCreateDate(),null,strStyle,null).getJson());
							// Price and Comm are the agency totals, formatted as currency strings
							// before being placed in text cells.
							jOrder.set("Price",new TableDataJson(tableDataKeyId+"Price", Styles.getInstance().CFormat(po.getAgencyTotalPrice()),null,strStyle,null).getJson());
							jOrder.set("Comm",new TableDataJson(tableDataKeyId+"Comm", Styles.getInstance().CFormat(po.getAgencyTotalCommission()),null,strStyle,null).getJson());

							jaOrders.add(jOrder);
						}

						response.set("Orders",jaOrders);
					}
					response.set("HasData",bHasData);

					// Save the PO number
					ctx.getUserContext().getUserPreferences(null).set("istad.chs.payments.POFindAndPick.OrderNumber",strPONumber);

					break;
				}
			}
		}

		return response;
	}
}
