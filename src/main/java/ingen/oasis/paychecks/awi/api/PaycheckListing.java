/*
 * Answers a paycheck listing request in one of two modes. When the request has a non-null "help"
 * string, it pairs an empty table model with a new find panel so the inherited getHelp can
 * describe the search fields and columns without running a search. Otherwise it initializes the
 * find panel's control, loads the request's criteria into it, runs PaycheckFind against the
 * database and returns the matching rows as JSON through getJSON.
 */
package ingen.oasis.paychecks.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.paychecks.awi.PaycheckFind;
import ingen.oasis.paychecks.awi.PaycheckFindPanel;
import ingen.oasis.paychecks.awi.PaycheckListPanel_TableModel;
import ingen.oasis.payments2.data.PMT_PAYCHECK;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * A list of paychecks.
 */
public class PaycheckListing extends APIListing
  {
  /**
   * @return response jObject
   */
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
    throws Exception
    {
    if (jRequest.getStringForKey("help") != null)
      {
      // A zero-length array gives the model its column layout without loading any paychecks.
      PMT_PAYCHECK[] objs = new PMT_PAYCHECK[0];
      PaycheckListPanel_TableModel model = new PaycheckListPanel_TableModel(ctx.getUserContext(), objs);
      PaycheckFindPanel find = new PaycheckFindPanel();
      jResponse = getHelp(ctx.getUserContext(), jResponse, (IControlNWW) find.getNWWComponent(), model);
      }
    else
      {
      PaycheckFindPanel pnl = new PaycheckFindPanel();
      IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();
      ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), null);
      ControlRegistry cr = new ControlRegistry();
      cr.setUserContext(ctx.getUserContext());
      // The control is initialized before setFromJSON, which writes the request criteria into the
      // control's registry; the same control is then passed to doSearch.
      ctrlFind.initControl(cf, cr, new OCSS_StyleSet());

      setFromJSON(ctrlFind.getControlRegistry(), jRequest);

      PaycheckFind find = new PaycheckFind(ctx.getDBContext());
      PMT_PAYCHECK[] objs = find.doSearch(ctrlFind, ctx.getUserContext());
      PaycheckListPanel_TableModel model = new PaycheckListPanel_TableModel(ctx.getUserContext(), objs);

      jResponse = getJSON(mon, jResponse, jRequest, model);
      }
    return jResponse;
    }
  }
