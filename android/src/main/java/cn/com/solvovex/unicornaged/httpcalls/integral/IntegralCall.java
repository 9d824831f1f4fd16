/*
 * Points query built on BaseSecureRequest, unlike HelpCall and LoginCall, which use
 * BaseCommonRequest. It sends an IntegralIn and declares IntegralOut as its response type.
 */
package cn.com.solvovex.unicornaged.httpcalls.integral;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralIn;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralOut;

public class IntegralCall extends BaseSecureRequest<IntegralIn, IntegralOut> {

    @Override
    protected Class<IntegralOut> outClass() {
        return IntegralOut.class;
    }

    @Override
    protected String api() {
        return "business/queryMyIntegral"; //秘钥请求
    }

}
