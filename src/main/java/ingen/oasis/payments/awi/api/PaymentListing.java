package ingen.oasis.payments.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.payments.PaymentListPanel_TableModel;
import ingen.oasis.payments.awi.PaymentFind;
import ingen.oasis.payments.awi.PaymentFindPanel;

import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Returns payments as JSON, either the help layout or search results, by driving the same find
 * panel the screen uses.
 */
public class PaymentListing extends APIListing {

  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
      JObject jRequest, MimeMessage mm) throws Exception {

    // ok, we want to use the nww control
    JObject jo = null;

    if (jRequest.getStringForKey("help") != null) {

      // for help, we basically just have to initialize the table model.
      // columns essentially ...
      CHSC_PAYMENT[] objs = new CHSC_PAYMENT[0];
      // An empty array is enough for help, since only the column definitions are taken from the
      // model.
      PaymentListPanel_TableModel model = new PaymentListPanel_TableModel(
        ctx.getUserContext(), objs);

      // ok, we need a PaymentFindPanel - thats the easiest way to
      // get whats required. we need the ctrlFind for help gen ...
      PaymentFindPanel find = new PaymentFindPanel();

      jo = getHelp(ctx.getUserContext(), jResponse, (IControlNWW) find.getNWWComponent(),
        model);

    } else {

      // No, we are going to do what we do ..., which is ...
      // init the control
      PaymentFindPanel pnl = new PaymentFindPanel();

      IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();

      ContentFactory cf = new ContentFactory(new ControlSuppression(
        ctx.getUserContext(), null), null);
      ControlRegistry cr = new ControlRegistry();
      cr.setUserContext(ctx.getUserContext());
      // The control must be initialized before setFromJSON, which writes request values into its
      // registry.
      ctrlFind.initControl(cf, cr, new OCSS_StyleSet());

      // load in values from request ...
      setFromJSON(ctrlFind.getControlRegistry(), jRequest);

      // ok, we just do, and create our find and send it back ...
      PaymentFind find = new PaymentFind(ctx.getDBContext());

      // doSearch reads its criteria from ctrlFind's registry, so the request values loaded above
      // decide the rows.
      PaymentListPanel_TableModel model = new PaymentListPanel_TableModel(
        ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()));

      jo = getJSON(mon, jResponse, jRequest, model);
    }
    return jo;
  }
}
