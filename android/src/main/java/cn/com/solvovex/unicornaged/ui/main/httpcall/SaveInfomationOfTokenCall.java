/*
 * Declares the secured call that posts SaveInfomationOfTokenIn to saveInfomationOfToken, a path
 * without the business/ prefix of the step calls, and parses the reply as plain RequestOutBase.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * Description : 提交相关信息
 */

public class SaveInfomationOfTokenCall extends BaseSecureRequest<SaveInfomationOfTokenIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "saveInfomationOfToken";
    }
}
