/*
 * Declares the secure call that queries a shopping order; its response carries only a state code
 * and state text.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingOut;

public class QueryOrderForShoppingCall extends BaseSecureRequest<QueryOrderForShoppingIn, QueryOrderForShoppingOut> {
    @Override
    protected Class<QueryOrderForShoppingOut> outClass() {
        return QueryOrderForShoppingOut.class;
    }

    @Override
    protected String api() {
        // Uses the shopping/ prefix, like the create and cancel calls.
        return "shopping/queryOrderForShopping";
    }
}
