/*
 * BaseSecureRequest subclass that sends the plain RequestInBase input, so no extra parameters, and
 * reads a GetAliPayInnerSbszdqOut response from the business/getAliPayInnerSbszdq path.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.GetAliPayInnerSbszdqOut;

/**
 * 查询用户可支持的社保地区
 */
public class GetAliPayInnerSbszdqCall extends BaseSecureRequest<RequestInBase,GetAliPayInnerSbszdqOut>{

    /**
     * The class returned here must match the second type argument of the superclass.
     */
    @Override
    protected Class<GetAliPayInnerSbszdqOut> outClass() {
        return GetAliPayInnerSbszdqOut.class;
    }

    @Override
    protected String api() {
        return "business/getAliPayInnerSbszdq";
    }
}
