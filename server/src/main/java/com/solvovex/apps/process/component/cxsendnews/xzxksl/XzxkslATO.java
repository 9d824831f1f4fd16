/*
 * Automatic workflow step that, when ProcessConstants.CX_SEND_NEWS is not false, calls reSendNews
 * and then sendNews on a new CXSendNewsTool with the task id and the code "2".
 */
package com.solvovex.apps.process.component.cxsendnews.xzxksl;

import com.solvovex.apps.process.component.cxsendnews.CXSendNewsTool;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.ATO;

/*
 ** 发送行政许可（受理）消息
 */

public class XzxkslATO extends ATO
{
	@Override
	protected PRBean autoExcuteMethod(String tid, CurrentUser cUser) throws AppException, BusinessException
	{
		try
		{
			if (ProcessConstants.CX_SEND_NEWS == false)
			{
				// Every exit of this method reports PRBean.ALLDONE, whether sending is disabled,
				// succeeds or fails; only the message differs.
				return this.setReport(PRBean.ALLDONE, "发送行政许可（受理）消息失败：当前系统配置为不发送消息。");
			}

			CXSendNewsTool cst = new CXSendNewsTool();
			// This runs ahead of sendNews with the same tid and code; if either throws, the
			// remaining call is skipped and the catch reports it.
			cst.reSendNews(tid, "2");
			cst.sendNews(tid, "2", cUser);

			return this.setReport(PRBean.ALLDONE, "发送行政许可（受理）消息成功。");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return this.setReport(PRBean.ALLDONE, "发送行政许可（受理）消息失败：" + e.getMessage());
		}
	}
}
