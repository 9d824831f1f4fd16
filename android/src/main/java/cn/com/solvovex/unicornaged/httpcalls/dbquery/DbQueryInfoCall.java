/*
 * BaseSecureRequest subclass for business/queryAgencyPersonInfo using DbQueryInfoIn and
 * DbQueryInfoOut from this same package, which is why neither is imported.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

/**
 * 查询待遇领取资格认证和待遇申请列表接口
 */
public class DbQueryInfoCall extends BaseSecureRequest<DbQueryInfoIn,DbQueryInfoOut>{

    @Override
    protected Class<DbQueryInfoOut> outClass() {
        return DbQueryInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/queryAgencyPersonInfo";
    }
}
