/*
 * Wraps the alipay/openCertifyZhimaCert endpoint as a BaseSecureRequest that sends the sfzhm and
 * xm fields of OpenCertifyZhimaCertIn and reads url and biz_no from OpenCertifyZhimaCertOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertOut;

/**
 * openCertifyZhimaCert
 */
public class OpenCertifyZhimaCertRequest extends BaseSecureRequest<OpenCertifyZhimaCertIn,OpenCertifyZhimaCertOut>{
    @Override
    protected Class<OpenCertifyZhimaCertOut> outClass() {
        return OpenCertifyZhimaCertOut.class;
    }
    @Override
    protected String api() {
        return "alipay/openCertifyZhimaCert";
    }
}
