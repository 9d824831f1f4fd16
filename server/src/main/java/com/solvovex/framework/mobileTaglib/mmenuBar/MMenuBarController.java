/*
 * Answers a request asking whether the logged-in user holds a given function ID by writing the
 * plain text "true" or "false" to the response. A missing or empty functionId raises an
 * AppException before the user is consulted. The method returns null instead of a ModelAndView
 * because the reply is already written.
 */
package com.solvovex.framework.mobileTaglib.mmenuBar;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class MMenuBarController extends BizDispatchControler
{
    public ModelAndView hasFunction(HttpServletRequest request, HttpServletResponse response, DataObject data) throws Exception
    {
        String functionId = data.getString("functionId");
        if (functionId == null || "".equals(functionId))
        {
            throw new AppException("functionId不能为空！请检查！");
        }

        if (getUser(request).hasFunction(functionId))
        {
            ActionUtil.writeMessageToResponse(response, "true");
        } else
        {
            ActionUtil.writeMessageToResponse(response, "false");
        }

        return null;
    }

}
