/*
 * Declares the secured call that sends an UpdateStepNumberIn to business/updateStepNumber and
 * parses the reply as the plain RequestOutBase type.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * Description : 实现服务端接口
 */

public class UpdateStepNumberCall extends BaseSecureRequest<UpdateStepNumberIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/updateStepNumber";
    }
}
