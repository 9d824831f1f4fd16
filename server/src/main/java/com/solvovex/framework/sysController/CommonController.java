/*
 * Exposes two request handlers that write plain text straight into the response and return null,
 * so no view is rendered: one sends the database time as yyyy-MM-dd HH:mm:ss, the other sends
 * "true" or "false" from the debug-mode flag.
 */
package com.solvovex.framework.sysController;

import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class CommonController extends BizDispatchControler {
    /**
     * 获取数据库当前时间.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     * @param dataObject          无输入参数
     * @return null 使用ActionUtil向前台返回当前时间
     * @throws Exception 系统异常
     */
    public ModelAndView getDBDate(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, DataObject dataObject)
            throws Exception {
        // The text is formatted with a 24-hour pattern, e.g. a quarter past two in the afternoon
        // comes out as 14:15:00, and is the whole response body.
        ActionUtil.writeMessageToResponse(httpServletResponse, DateUtil.FormatDate(DateUtil.getDBTime(), "yyyy-MM-dd HH:mm:ss"));
        // Returning null after writing tells Spring MVC the response is already handled, so no
        // view is resolved.
        return null;
    }

    /**
     * 获取控制台状态.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     * @param dataObject          无输入参数
     * @return null 使用ActionUtil向前台返回当前控制台状态 true：调试 false：运行
     * @throws Exception 系统异常
     */
    public ModelAndView getDebugMode(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, DataObject dataObject)
            throws Exception {
        // The flag is sent as the bare string "true" or "false", so the client must compare text
        // rather than parse a structured value.
        if (DebugModeConfig.getDebugMode()) {
            ActionUtil.writeMessageToResponse(httpServletResponse, "true");
        } else {
            ActionUtil.writeMessageToResponse(httpServletResponse, "false");
        }
        return null;
    }
}
