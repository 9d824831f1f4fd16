package com.solvovex.apps.process.component.cxsendnews.xzjfzx;

import com.solvovex.apps.process.component.cxsendnews.CXSendNewsTool;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.ATO;

/**
 * Automatic workflow step that sends the administrative-payment execution (执行) message, news type
 * "10".
 */
public class XzjfzxATO extends ATO
{
    public XzjfzxATO()
    {
        super();
    }

    /**
     * 自动环节执行方法
     * @param tid 任务实例编码
     * @param currentUser 当前用户
     * @return PR bean
     * @throws AppException
     * @throws BusinessException
     */
    @Override
    protected PRBean autoExcuteMethod(String tid, CurrentUser currentUser) throws AppException, BusinessException
    {
        try
        {
            // When sending is switched off, the step still ends as ALLDONE without calling
            // CXSendNewsTool.
            if(!ProcessConstants.CX_SEND_NEWS)
            {
                return setReport(PRBean.ALLDONE, "发送行政给付（执行）消息失败：当前系统配置为不发送消息。");
            }

            CXSendNewsTool cxSendNewsTool = new CXSendNewsTool();
            // "10" must match the xzjfzx mapping in CXSendNewsBPO.reSendNews, so a manual resend
            // uses the same type.
            cxSendNewsTool.reSendNews(tid, "10");
            cxSendNewsTool.sendNews(tid, "10", currentUser);

            return setReport(PRBean.ALLDONE, "发送行政给付（执行）消息成功。");
        }
        catch(Exception e)
        {
            // Any exception is printed, and the step ends as ALLDONE with a failure message.
            e.printStackTrace();
            return setReport(PRBean.ALLDONE, "发送行政给付（执行）消息失败：" + e.getMessage());
        }
    }
}
