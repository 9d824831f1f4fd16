/*
 * Serves workflow page requests by passing the request parameters and the requesting user to
 * YztdlcBPO under GlobalNames.DEFAULT_BIZ, naming the business method as a string. The result is
 * then either written straight to the response as a small JSON object or forwarded to a JSP. The
 * two JSON handlers return null after writing, so no view is handed back. The three list handlers
 * call the same BPO method and differ only in the JSP they forward to. Each exposes pdaid, jpara,
 * pbiz and pdlabel as request attributes and the BPO's row set as pivds.
 */
package com.solvovex.apps.process.wing.myztdlc;

import com.solvovex.apps.process.component.yztdlc.YztdlcBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class MYztdlcContrller extends BizDispatchControler
{
    public final ModelAndView getPdidConfigInfo(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject para) throws Exception
    {
        DataObject out = null;
        String yztdlc = "";

        // The string names the business method that doMethod runs. The value sent back is read
        // from the output under the key yztdlc, giving {"yztdlc": value}.
        out = newBPO(YztdlcBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "getPdidConfigInfo", para, this.getUser(request));
        yztdlc = out.getString("yztdlc");

        JSONObject result = new JSONObject();
        result.put("yztdlc", yztdlc);
        ActionUtil.writeMessageToResponse(response, result.toString());
        return null;
    }

    /**
     * Reports how many rows the BPO returned and the piid of the first one. For example, three
     * rows give {"piid": row 0's piid, "picount": "3"}, and no rows give an empty piid with
     * picount "0".
     */
    public final ModelAndView getActivePiidAboutBOAndPD(HttpServletRequest request,
                                                        HttpServletResponse response,
                                                        DataObject para) throws Exception
    {
        DataObject out = null;
        DataStore vds = null;
        String firstPiid = null;
        int picount = -1;

        out = newBPO(YztdlcBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "getActivePiidAboutBOAndPD", para, this.getUser(request));
        vds = out.getDataStore("vds");
        picount = vds.rowCount();

        // Only row 0 is read. With no rows, piid is sent as an empty string rather than left out
        // of the JSON.
        if (vds != null && vds.rowCount() > 0)
        {
            firstPiid = vds.getString(0, "piid");
        }
        else
            firstPiid = "";

        JSONObject result = new JSONObject();
        result.put("piid", firstPiid);
        // Concatenating with an empty string sends the count as a JSON string, not a number.
        result.put("picount", "" + picount);
        ActionUtil.writeMessageToResponse(response, result.toString());
        return null;
    }

    public final ModelAndView enterActivePIListAboutBOAndPD_jg(HttpServletRequest request,
                                                               HttpServletResponse response,
                                                               DataObject para) throws Exception
    {
        DataObject out = null;
        DataStore piVds = null;
        // These are read from para before the BPO call, so the JSP receives the values the client
        // sent, not anything the BPO produced.
        String pdaid = para.getString("pdaid");
        String jpara = para.getString("jpara");
        String pbiz = para.getString("pbiz");
        String pdlabel = null;

        out = newBPO(YztdlcBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "getActivePIAboutBOAndPD", para, this.getUser(request));
        piVds = out.getDataStore("vds");
        // pdlabel and the vds rows both come from the same BPO output.
        pdlabel = out.getString("pdlabel");

        request.setAttribute("pdaid", pdaid);
        request.setAttribute("jpara", jpara);
        request.setAttribute("pbiz", pbiz);
        request.setAttribute("pdlabel", pdlabel);
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/wing/mnewprocess/viewActivePIAboutBO_jg.jsp",
                "pivds", piVds);
    }

    /**
     * Same flow as enterActivePIListAboutBOAndPD_jg, but it forwards to the _jgForMe JSP.
     */
    public final ModelAndView enterActivePIListAboutBOAndPD_jgForMe(HttpServletRequest request,
                                                               HttpServletResponse response,
                                                               DataObject para) throws Exception
    {
        DataObject out = null;
        DataStore piVds = null;
        String pdaid = para.getString("pdaid");
        String jpara = para.getString("jpara");
        String pbiz = para.getString("pbiz");
        String pdlabel = null;

        out = newBPO(YztdlcBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                "getActivePIAboutBOAndPD", para, this.getUser(request));
        piVds = out.getDataStore("vds");
        pdlabel = out.getString("pdlabel");

        request.setAttribute("pdaid", pdaid);
        request.setAttribute("jpara", jpara);
        request.setAttribute("pbiz", pbiz);
        request.setAttribute("pdlabel", pdlabel);
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/workflow/wing/mnewprocess/viewActivePIAboutBO_jgForMe.jsp",
                "pivds", piVds);
    }

    /**
     * Same flow again, for the _jz JSP. Unlike the two methods above it is not final, so a
     * subclass can override it.
     */
    public ModelAndView enterActivePIListAboutBOAndPD_jz(HttpServletRequest request, HttpServletResponse response, DataObject para) throws Exception
    {
        DataObject out = null;
        DataStore piVds = null;
        String pdaid = para.getString("pdaid");
        String jpara = para.getString("jpara");
        String pbiz = para.getString("pbiz");
        String pdlabel = null;

        out = this.newBPO(YztdlcBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getActivePIAboutBOAndPD", para, this.getUser(request));
        piVds = out.getDataStore("vds");
        pdlabel = out.getString("pdlabel");
        request.setAttribute("pdaid", pdaid);
        request.setAttribute("jpara", jpara);
        request.setAttribute("pbiz", pbiz);
        request.setAttribute("pdlabel", pdlabel);
        return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/wing/mnewprocess/viewActivePIAboutBO_jz.jsp", "pivds", piVds);
    }
}
