package com.solvovex.apps.process.component.cxsendnews.xzjfsl;

import com.solvovex.apps.process.component.cxsendnews.CXSendNewsTool;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.ATO;

/**
 * Automatic workflow step that sends the administrative-payment acceptance (受理) message, news type
 * "7".
 */
public class XzjfslATO extends ATO
{
    public XzjfslATO()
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
                return setReport(PRBean.ALLDONE, "发送行政给付（受理）消息失败：当前系统配置为不发送消息。");
            }

            CXSendNewsTool cxSendNewsTool = new CXSendNewsTool();
            // "7" must match the xzjfsl mapping in CXSendNewsBPO.reSendNews, so a manual resend
            // uses the same type.
            cxSendNewsTool.reSendNews(tid, "7");
            cxSendNewsTool.sendNews(tid, "7", currentUser);

            return setReport(PRBean.ALLDONE, "发送行政给付（受理）消息成功。");
        }
        catch(Exception e)
        {
            // Any exception is printed, and the step ends as ALLDONE with a failure message.
            e.printStackTrace();
            return setReport(PRBean.ALLDONE, "发送行政给付（受理）消息失败：" + e.getMessage());
        }
    }
}
