/*
 * Describes the secure request for the user's own memoir list: its api path is
 * business/queryManagerMemory and replies are parsed as QueryManagerMemoryOut.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

/**
 * 查询用户自己的回忆录列表
 */
public class QueryManagerMemoryCall extends BaseSecureRequest<QueryManagerMemoryIn, QueryManagerMemoryOut> {
    @Override
    protected Class<QueryManagerMemoryOut> outClass() {
        return QueryManagerMemoryOut.class;
    }

    @Override
    protected String api() {
        return "business/queryManagerMemory";
    }
}
