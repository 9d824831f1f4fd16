/*
 * Handles the web requests for one automatic user task, named by the tid in the incoming data, by
 * passing each call to AUTUTO through newUTO(...).doMethod with the default business name and the
 * requesting user. fwAUTUTC and fwMAUTUTC copy the proceduredone, reporttext and autexetime fields
 * into request attributes and forward to one of two JSP pages. refreshStatus and redoAUT write the
 * same fields as JSON text straight to the response and return null. canDoNext writes a single
 * flag string.
 */
package com.solvovex.apps.process.component.at.aut;

import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class AUTController extends BizDispatchControler {
  /* 平台接口：fwAUTUTC */
  public ModelAndView fwAUTUTC(HttpServletRequest request,
      HttpServletResponse response, DataObject data) throws Exception {
    // The DataObject returned by AUTUTO is read by the exact key strings below, so a key renamed
    // on the AUTUTO side must be renamed here as well.
    DataObject out = newUTO(AUTUTO.class).doMethod(
        GlobalNames.DEFAULT_BIZ, "fwAUTUTC", data, getUser(request));
    String proceduredone = out.getString("proceduredone");
    String reporttext = out.getString("reporttext");
    String autexetime = out.getString("autexetime");
    request.setAttribute("proceduredone", proceduredone);
    request.setAttribute("reporttext", reporttext);
    request.setAttribute("autexetime", autexetime);
    return forward(GlobalNames.DEFAULT_BIZ,
        "/jsp/workflow/component/at/aut/autUTC.jsp");
  }

  /* 平台接口：fwMAUTUTC */
  public ModelAndView fwMAUTUTC(HttpServletRequest request,
      HttpServletResponse response, DataObject data) throws Exception {
    // This is the same business call as fwAUTUTC above; only the JSP that the attributes are
    // forwarded to differs.
    DataObject out = newUTO(AUTUTO.class).doMethod(
        GlobalNames.DEFAULT_BIZ, "fwAUTUTC", data, getUser(request));
    String proceduredone = out.getString("proceduredone");
    String reporttext = out.getString("reporttext");
    String autexetime = out.getString("autexetime");
    request.setAttribute("proceduredone", proceduredone);
    request.setAttribute("reporttext", reporttext);
    request.setAttribute("autexetime", autexetime);
    return forward(GlobalNames.DEFAULT_BIZ,
        "/jsp/workflow/wing/mat/autUTC.jsp");
  }

  /**
   * A polling version of fwAUTUTC: it makes the same business call but returns the result as a
   * JSON object instead of a rendered page.
   */
  public ModelAndView refreshStatus(HttpServletRequest request,
      HttpServletResponse response, DataObject data) throws Exception {
    JSONObject json = new JSONObject();
    DataObject out = newUTO(AUTUTO.class).doMethod(
        GlobalNames.DEFAULT_BIZ, "fwAUTUTC", data, getUser(request));
    String proceduredone = out.getString("proceduredone");
    String reporttext = out.getString("reporttext");
    String autexetime = out.getString("autexetime");
    json.put("proceduredone", proceduredone);
    json.put("autexetime", autexetime);
    // Only the report text goes through ProcessTool.JsonEncode before it is put in the JSON
    // object; the other two fields go in unchanged.
    json.put("reporttext", new ProcessTool().JsonEncode(reporttext));
    ActionUtil.writeMessageToResponse(response, json.toString());
    // No view is returned because the body has already been written directly to the response.
    return null;
  }
  
  public ModelAndView canDoNext(HttpServletRequest request,
      HttpServletResponse response, DataObject data) throws Exception {
    DataObject out = newUTO(AUTUTO.class).doMethod(
        GlobalNames.DEFAULT_BIZ, "canDoNext", data, getUser(request));
    // The body is the bare string stored under candofalg by AUTUTO.canDoNext, either true or
    // false, not a JSON object.
    ActionUtil.writeMessageToResponse(response, out.getString("candofalg"));
    return null;
  }
  /* 公共页面的重跑功能 
   *  平台接口：redoAUT
   * */
  public ModelAndView redoAUT(HttpServletRequest request,
      HttpServletResponse response, DataObject data) throws Exception {
    JSONObject json = new JSONObject();
    // Unlike refreshStatus, this calls AUTUTO.redoAUT, which runs the automatic task again before
    // reading its status, and then answers with the same JSON shape.
    DataObject out = newUTO(AUTUTO.class).doMethod(
        GlobalNames.DEFAULT_BIZ, "redoAUT", data, getUser(request));
    String proceduredone = out.getString("proceduredone");
    String reporttext = out.getString("reporttext");
    String autexetime = out.getString("autexetime");
    json.put("proceduredone", proceduredone);
    json.put("autexetime", autexetime);
    json.put("reporttext", new ProcessTool().JsonEncode(reporttext));
    ActionUtil.writeMessageToResponse(response, json.toString());
    return null;
  }
}
