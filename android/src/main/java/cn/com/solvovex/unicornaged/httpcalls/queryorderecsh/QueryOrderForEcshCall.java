/*
 * Describes a secure request that pairs a QueryOrderForEcshIn body with QueryOrderForEcshOut as
 * the parsed reply type.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryorderecsh;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class QueryOrderForEcshCall extends BaseSecureRequest<QueryOrderForEcshIn, QueryOrderForEcshOut> {
    @Override
    protected Class<QueryOrderForEcshOut> outClass() {
        return QueryOrderForEcshOut.class;
    }

    @Override
    protected String api() {
        return null;
    }
}
