/*
 * Controller for the session monitor pages: openSessionMonitor forwards to the main JSP, and
 * entreSessionMonitorLeaf, the target of the tree item links, shows one attribute.
 */
package com.solvovex.framework.sessionmonitor;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Session管理相关Controller
 */

public class SessionMonitorControler extends BizDispatchControler {

    public ModelAndView entreSessionMonitorLeaf(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception {
        String attrid = params.getString("sessionattrid");
        // Copies sessionattrid from the link built in SessionItemsEnumTree into a request
        // attribute, so the leaf JSP can read which attribute to display.
        request.setAttribute("sessionattrid", attrid);
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sessionmonitor/sessionMonitorLeaf.jsp", params);
    }

    public ModelAndView openSessionMonitor(HttpServletRequest request, HttpServletResponse response, DataObject params) throws Exception {
        return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sessionmonitor/sessionMonitorMain.jsp", params);
    }

}
