/*
 * Maps two web actions onto CXSendNewsBPO, each run under the user taken from the request. One
 * loads a task's logged message through getNewsInfo and forwards the result to the error-display
 * JSP, and the other triggers reSendNews.
 */
package com.solvovex.apps.process.component.cxsendnews;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class CXSendNewsController extends BizDispatchControler
{
    /**
     * 显示发送出错的消息内容
     */
    public final ModelAndView fwCXSendNewsErrorUTC(HttpServletRequest request, HttpServletResponse response, DataObject parameterObject) throws Exception
    {
        DataObject resultobj = newBPO(CXSendNewsBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getNewsInfo",parameterObject,getUser(request));
        return forward(GlobalNames.DEFAULT_BIZ,"jsp/workflow/component/cxsendnews/cxSendNewsErrorUTC.jsp",resultobj);
    }

    /**
     * 重新发送消息
     */
    public final ModelAndView reSendNews(HttpServletRequest request, HttpServletResponse response, DataObject parameterObject) throws Exception
    {
        // Returns null rather than a view, and any exception from the BPO call propagates out of
        // this method.
        newBPO(CXSendNewsBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"reSendNews",parameterObject,getUser(request));
        return null;
    }
}
