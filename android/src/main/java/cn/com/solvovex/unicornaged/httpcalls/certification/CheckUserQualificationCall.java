/*
 * Subclass of BaseSecureRequest for the qualification check: it reuses the QueryZhimaCertIn input
 * type and expects only the base RequestOutBase response, naming its endpoint through api().
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

/**
 * 查询用户资格的接口
 */
public class CheckUserQualificationCall extends BaseSecureRequest<QueryZhimaCertIn,RequestOutBase>{

    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {

        return "business/checkUserQualification";
    }
}
