/*
 * Describes a secure request, typed on the bare RequestInBase, that calls business/queryQywyUrl
 * and parses the reply into QueryQywyUrlOut, which carries one url string.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryqywyurl;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryQywyUrlCall extends BaseSecureRequest<RequestInBase, QueryQywyUrlOut> {
    @Override
    protected Class<QueryQywyUrlOut> outClass() {
        return QueryQywyUrlOut.class;
    }

    @Override
    protected String api() {
        return "business/queryQywyUrl";
    }
}
