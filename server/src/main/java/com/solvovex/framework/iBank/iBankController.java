/*
 * Serves an HTTP request by writing the iBank version string from iBankUtil straight into the
 * response body; the handler returns null because the reply is already written and no view model
 * is needed.
 */
package com.solvovex.framework.iBank;

import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public final class iBankController  extends  BizDispatchControler{
    public ModelAndView getIBankVersion(HttpServletRequest request, HttpServletResponse response,
                                      DataObject bizMessage) throws Exception {
        String iBankVersion=iBankUtil.getIBankVersion();
        ActionUtil.writeMessageToResponse(response,iBankVersion);
        return null;
    }
}
