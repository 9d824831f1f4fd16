/*
 * Declares the secure order query under the retire/ path, the only call here outside the shopping/
 * and openvip/ prefixes. Its response has the same state code and text as the shopping query.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForTxdbIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForTxdbOut;

public class QueryOrderForTxdbCall extends BaseSecureRequest<QueryOrderForTxdbIn, QueryOrderForTxdbOut>{
    @Override
    protected Class<QueryOrderForTxdbOut> outClass() {
        return QueryOrderForTxdbOut.class;
    }

    @Override
    protected String api() {
        return "retire/queryOrderForTxdb";
    }
}
