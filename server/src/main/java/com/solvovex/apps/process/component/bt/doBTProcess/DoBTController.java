/*
 * Serves the web requests for the background task (BT) bound to a workflow step. Each handler
 * passes the request parameters and current user to the DoBTUTO method of the same name. It then
 * turns the result into JSP request attributes, a JSON reply or nothing. The current task is found
 * on the server from the step's eid, not from an id in the request. The two test handlers only
 * forward to their pages and never call the UTO.
 */
package com.solvovex.apps.process.component.bt.doBTProcess;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;
import com.solvovex.framework.workFlow.UTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.activiti.engine.impl.util.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class DoBTController extends BizDispatchControler {

    /**
     * 进入打开BT执行结果界面
     */
    public ModelAndView fwBTControllerUTC(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        // Throws before any attribute is set when no task row matches, because the UTO raises an
        // AppException in that case.
        DataObject result = this.newUTO(DoBTUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "fwBTControllerUTC", param, this.getUser(request));
        String btflag = result.getString("btflag");
        // Only flags 5, 3 and 4 get a label (cancelled, failed, exception). Any other flag, such
        // as 2 or null, leaves the text empty for the page.
        String btflagtext = "";
        if ("5".equals(btflag)) {
            btflagtext = "取消执行";
        } else if ("3".equals(btflag)) {
            btflagtext = "执行失败";
        } else if ("4".equals(btflag)) {
            btflagtext = "出现异常";
        }
        request.setAttribute("btflag", btflag);
        request.setAttribute("btflagtext", btflagtext);
        request.setAttribute("btreporttext", result.getString("btreporttext"));
        // executetime is the task's starttime column, already formatted as yyyy-MM-dd HH:mm. For a
        // task cancelled through cancelSelectedBT it holds the cancellation time.
        request.setAttribute("executetime", result.getString("executetime"));
        request.setAttribute("bkoclass", result.getString("bkoclass"));
        request.setAttribute("bkomethod", result.getString("bkomethod"));
        return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bt/doBTProcess/btControllerUTC.jsp");
    }


    /**
     * BT将执行，执行前检测同一业务对象下是否有btid更大且待执行或执行中的BT
     */
    public ModelAndView checkBTCountByPoid(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        DataObject result = this.newUTO(DoBTUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkBTCountByPoid", param, this.getUser(request));
        String openres = result.getString("openres");
        // The JSON body is written straight to the response and null is returned instead of a
        // view. openres is 1 when a later task on the same object is still waiting or running, and
        // 0 once the current task has been terminated.
        JSONObject json = new JSONObject();
        json.put("openres", openres);
        ActionUtil.writeMessageToResponse(response, json.toString());
        return null;
    }


    /**
     * 显示要取消执行的BT列表
     */
    public ModelAndView fwSelectCancelBTRES(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        UTO uto = this.newUTO(DoBTUTO.class);
        // eid is read before the call so the selection page receives it along with the list of
        // cancellable tasks.
        String eid = param.getString("eid");
        DataObject result = uto.doMethod(GlobalNames.DEFAULT_BIZ, "fwSelectCancelBTRES", param, this.getUser(request));
        DataStore btlist = result.getDataStore("btlist");
        request.setAttribute("eid", eid);
        return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bt/doBTProcess/selectCancelBTRES.jsp", "btlist", btlist);
    }

    /**
     * 取消执行多条BT任务
     */
    public ModelAndView cancelSelectedBT(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        // Expects a btgrid data store of btid rows in param. The result is discarded and nothing
        // is written to the response.
        this.newUTO(DoBTUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "cancelSelectedBT", param, this.getUser(request));
        return null;
    }

    /**
     * BT重执行
     */
    public ModelAndView redoBT(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        // Only resets the current task's flag to waiting (0), and nothing is sent back to the
        // client.
        this.newUTO(DoBTUTO.class).doMethod(GlobalNames.DEFAULT_BIZ, "redoBT", param, this.getUser(request));
        return null;
    }


    /**
     * 测试BT：进入BT测试界面
     */
    public ModelAndView fwTestApplyUTC(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bt/doBTProcess/testApplyUTC.jsp");
    }

    /**
     * 测试BT：进入BT测试结果界面
     */
    public ModelAndView fwTestViewResultUTC(HttpServletRequest request, HttpServletResponse response, DataObject param) throws Exception{
        return this.forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/bt/doBTProcess/testViewResultUTC.jsp");
    }


}
