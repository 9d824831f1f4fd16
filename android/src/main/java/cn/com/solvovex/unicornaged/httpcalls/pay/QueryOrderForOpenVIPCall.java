/*
 * Declares the secure call that queries a VIP order. It reads back a state code, state text and
 * three further order details.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForOpenVIPOut;

public class QueryOrderForOpenVIPCall extends BaseSecureRequest<QueryOrderForOpenVIPIn, QueryOrderForOpenVIPOut> {

    @Override
    protected Class<QueryOrderForOpenVIPOut> outClass() {
        return QueryOrderForOpenVIPOut.class;
    }

    @Override
    protected String api() {
        // Uses the same openvip/ prefix as the VIP create call.
        return "openvip/queryOrderForOpenVIP";
    }
}
