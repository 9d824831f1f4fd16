/*
 * Declares the secured call that sends a bare RequestInBase to business/queryStepDbUsers and has
 * the base class parse the reply as QueryStepDbUsersOut.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Description : 实现服务器接口
 */

public class QueryStepDbUsersCall extends BaseSecureRequest<RequestInBase,QueryStepDbUsersOut> {
    @Override
    protected Class<QueryStepDbUsersOut> outClass() {
        return QueryStepDbUsersOut.class;
    }

    @Override
    protected String api() {
        return "business/queryStepDbUsers";
    }
}
