/*
 * Wraps the alipay/queryZhimaCert endpoint; it takes QueryZhimaCertIn and returns
 * QueryZhimaCertOut with rzjg, rzjgsm and authenticationflag. CheckUserQualificationCall and
 * SaveUploadInfoRequest use the same input type.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertOut;

/**
 * queryZhimaCert
 */
public class QueryZhimaCertRequest extends BaseSecureRequest<QueryZhimaCertIn,QueryZhimaCertOut>{

    @Override
    protected Class<QueryZhimaCertOut> outClass() {
        return QueryZhimaCertOut.class;
    }

    @Override
    protected String api() {
        return "alipay/queryZhimaCert";
    }
}
