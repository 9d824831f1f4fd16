/*
 * Provides two error-page handlers that forward under GlobalNames.DEFAULT_BIZ to an errorInfo.jsp,
 * passing the incoming DataObject on to forward. One targets the mobile JSP folder and the other
 * the MUI folder. Neither handler reads the request or the response itself.
 */
package com.solvovex.framework.sysController;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MCommanController extends BizDispatchControler {
    /**
     * 显示移动端异常.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     * @param dataObject          dataObject
     * @return ModelAndView 移动端异常界面
     * @throws Exception controller异常捕获后的异常窗口
     */
    public ModelAndView showExceptionInMobile(
            HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse, DataObject dataObject)
            throws Exception {
        // Only the folder differs from the MUI handler's target, so changing this path leaves the
        // MUI error page alone.
        return forward(GlobalNames.DEFAULT_BIZ, "jsp/mobileJsp/errorInfo.jsp", dataObject);
    }

    /**
     * 显示MUI异常.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     * @return ModelAndView mui异常界面
     * @throws Exception controller异常捕获后的异常窗口
     */
    public ModelAndView showMUIException(
            HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse, DataObject dataObject)
            throws Exception {
        // Same forward as the mobile handler, but to the errorInfo.jsp under the MUI error folder.
        return forward(GlobalNames.DEFAULT_BIZ, "muif/jsp/errorJsp/errorInfo.jsp", dataObject);
    }
}
