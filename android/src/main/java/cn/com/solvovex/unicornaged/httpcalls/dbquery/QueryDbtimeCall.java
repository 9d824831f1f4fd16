/*
 * BaseSecureRequest subclass for business/queryDbtime that takes the bare RequestInBase and reads
 * QueryDbtimeOut, which holds the dbtime and counttime strings.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 查询待遇领取时间的接口
 */
public class QueryDbtimeCall extends BaseSecureRequest<RequestInBase,QueryDbtimeOut>{
    @Override
    protected Class<QueryDbtimeOut> outClass() {
        return QueryDbtimeOut.class;
    }

    @Override
    protected String api() {
        return "business/queryDbtime";
    }
}
