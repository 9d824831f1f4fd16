/*
 * Requests the basic fee through BaseSecureRequest. Its input type is the bare RequestInBase, so
 * it adds no fields of its own.
 */
package cn.com.solvovex.unicornaged.httpcalls.retiredtodo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.QueryBasicFeeOut;

/**
 * Extends BaseSecureRequest rather than BaseCommonRequest, unlike the login, register and reset
 * calls.
 */
public class QueryBasicFeeCall  extends BaseSecureRequest<RequestInBase, QueryBasicFeeOut> {
    @Override
    protected Class<QueryBasicFeeOut> outClass() {
        return QueryBasicFeeOut.class;
    }

    @Override
    protected String api() {
        return "business/queryBasicFee";
    }


}
