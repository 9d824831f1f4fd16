/*
 * Describes a secure request, typed on the bare RequestInBase, that calls business/queryUserInfo
 * and parses the reply into QueryUserInfoOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryuserinfo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryUserInfoCall extends BaseSecureRequest<RequestInBase,QueryUserInfoOut> {
    @Override
    protected Class<QueryUserInfoOut> outClass() {
        return QueryUserInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/queryUserInfo";
    }
}
