/*
 * Binds the Bp range query to the blood/queryBpRange endpoint and tells the secure request base to
 * parse the reply into QueryBpRequestOut.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryBpRequestOut;

public class QueryBpCall extends BaseSecureRequest<QueryBpRequestIn, QueryBpRequestOut> {


    @Override
    protected Class<QueryBpRequestOut> outClass() {
        return QueryBpRequestOut.class;
    }

    @Override
    protected String api() {
        return "blood/queryBpRange";
    }
}
