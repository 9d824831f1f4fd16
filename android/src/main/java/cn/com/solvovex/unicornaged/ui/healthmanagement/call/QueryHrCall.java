/*
 * Binds the Hr range query to the blood/queryHrRange endpoint and tells the secure request base to
 * parse the reply into QueryHrRequestOut.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.QueryHrRequestOut;

public class QueryHrCall extends BaseSecureRequest<QueryHrRequestIn, QueryHrRequestOut> {


    @Override
    protected Class<QueryHrRequestOut> outClass() {
        return QueryHrRequestOut.class;
    }

    @Override
    protected String api() {
        return "blood/queryHrRange";
    }
}
